/*
 * Puts two unrelated click actions behind one class, chosen by mode. In mode 0 the owner is a
 * FinishDialogFragment, and a click asks the host's AdManager to show a rewarded ad. In any other
 * mode the owner is a MainActivity, and a click flips the keep-screen setting. The owner is cast
 * according to mode, so a mismatched pair throws ClassCastException on click.
 */
package app.tts.settings;

import android.view.View;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.timer.support.AppPreferences;
import util.Utils;

public final class KeepScreenClickListener implements View.OnClickListener {
    // 0: owner is a FinishDialogFragment, otherwise a MainActivity
    public final int mode;
    public final Object owner;

    public KeepScreenClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        boolean isKeepScreen;
        switch (mode) {
            case 0:
                FinishDialogFragment finishDialogFragment = (FinishDialogFragment) this.owner;
                Utils.checkNotNullParameter(finishDialogFragment, "this$0");
                finishDialogFragment.getCommonActivity().adManager.showRewarded(finishDialogFragment.getCommonActivity());
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.owner;
                Utils.checkNotNullParameter(mainActivity, "this$0");
                AppPreferences ins = AppPreferences.instance;
                String str;
                FloatingActionButton floatingActionButton;
                // The stored flag is flipped: when off it is written true and window flag 128
                // (FLAG_KEEP_SCREEN_ON) is added, keeping the display on while this window is
                // visible; when on, both are undone.
                if (!ins.getKeepScreen()) {
                    ins.preferences.edit().putBoolean("key_keepScreen", true).apply();
                    mainActivity.getWindow().addFlags(128);
                    // apply() updates the in-memory preferences at once, so this read-back returns
                    // the value just written even though the disk write finishes later.
                    isKeepScreen = ins.getKeepScreen();
                    // Turning on joins the setting's title and summary, e.g. title T and summary S
                    // give "T (S)"; turning off uses a single toast string.
                    str = mainActivity.getString(R.string.title_keepScreen) + " (" + mainActivity.getString(R.string.summary_keepScreen) + ")";
                } else {
                    ins.preferences.edit().putBoolean("key_keepScreen", false).apply();
                    mainActivity.getWindow().clearFlags(128);
                    isKeepScreen = ins.getKeepScreen();
                    str = mainActivity.getString(R.string.toast_keepScreenOff);
                    Utils.checkNotNullExpressionValue(str, "getString(R.string.toast_keepScreenOff)");
                }
                floatingActionButton = mainActivity.getBinding().floatingActionButtonKeepScreen;
                Utils.checkNotNullExpressionValue(floatingActionButton, "binding.floatingActionButtonKeepScreen");
                mainActivity.showToggleState(isKeepScreen, str, floatingActionButton);
                return;
        }
    }
}
