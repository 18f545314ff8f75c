package base;

import android.os.Bundle;

import app.ads.RemoteConfigActivity;
import databinding.ActivityMainBinding;

/**
 * Base of the main activity: shows activity_main, and on quit runs onAppQuit for ad-free users or
 * onAppQuitAds for the others.
 */
public abstract class CommonMainActivity extends RemoteConfigActivity {
    private ActivityMainBinding binding;

    public final ActivityMainBinding getBinding() {
        // The binding is inflated once, on first use, and later calls return the same one.
        if (binding == null) {
            binding = new ActivityMainBinding(getLayoutInflater());
        }
        return binding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);
    }

    @Override
    public void onQuit() {
        // super runs first, then the split between ad-free users and ad users.
        super.onQuit();
        if (adManager.isAdFree()) {
            onAppQuit();
        } else {
            onAppQuitAds();
        }
    }

    public void onAppQuit() {
    }

    public void onAppQuitAds() {
    }

    /** The quit dialog is about to show: its banner is built again if an earlier one was dropped. */
    public void onFinishDialogCreated() {
        loadFinishBanner();
    }
}
