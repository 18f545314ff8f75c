package ui;

/** The main activity's base (base.CommonMainActivity) under the name MainActivity extends. */
public abstract class BaseActivity extends base.CommonMainActivity {
}
