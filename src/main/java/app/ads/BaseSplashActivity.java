/*
 * Runs at launch: for users who are not ad-free it adds one to a stored run count, then opens the
 * activity that getMainActivityClass names. It does so at once, or after one second with a
 * centered label showing the app name. Subclasses choose the target and whether the label is
 * shown.
 */
package app.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

import app.speech.AdManager;

/**
 * The launcher: counts the run for the remove-ads prompt, shows the app name for a second when the
 * splash is enabled, then opens the main activity and closes.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {
    public abstract Class<?> getMainActivityClass();

    public abstract boolean isSplashEnabled();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdManager adManager = new AdManager();
        if (!adManager.isAdFree()) {
            // An absent count reads as 0, so the first counted run stores 1.
            int runCount = adManager.prefs.preferences.getInt("key_notRewardedRunCount", 0);
            adManager.prefs.preferences.edit().putInt("key_notRewardedRunCount", runCount + 1).apply();
        }
        Runnable openMain = () -> {
            startActivity(CommonApp.getInstance().createLaunchIntent(getMainActivityClass()));
            // Closing the splash keeps it out of the back stack, so back from the main activity
            // does not return here.
            finish();
        };
        if (isSplashEnabled()) {
            TextView splash = new TextView(this);
            splash.setText(R.string.app_name);
            splash.setTextSize(32);
            splash.setGravity(Gravity.CENTER);
            setContentView(splash);
            new Handler(Looper.getMainLooper()).postDelayed(openMain, 1000L);
        } else {
            openMain.run();
        }
    }
}
