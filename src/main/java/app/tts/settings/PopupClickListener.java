/*
 * Routes one click by mode. For a FinishDialogFragment owner (mode 0) it undoes what the dialog
 * did to the ad views and then closes it. For a MainActivity owner it opens the settings menu.
 */
package app.tts.settings;

import android.view.View;

import com.rallenix.tickingclock.activity.MainActivity;

import app.speech.AdManager;
import util.Utils;

public final class PopupClickListener implements View.OnClickListener {
    // 0: owner is a FinishDialogFragment, otherwise a MainActivity
    public final int mode;
    public final Object owner;

    public PopupClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FinishDialogFragment finishDialogFragment = (FinishDialogFragment) this.owner;
                Utils.checkNotNullParameter(finishDialogFragment, "this$0");
                // Restores the activity's ad container, which the dialog set to GONE in
                // onViewCreated, and hides the shared banner the dialog had taken over.
                View bannerContainer = finishDialogFragment.getCommonActivity().getAdContainer();
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(0);
                }
                View adView = AdManager.bannerView;
                if (adView != null) {
                    adView.setVisibility(8);
                }
                // dismiss is the way out here, since the dialog was made non-cancelable.
                finishDialogFragment.dismiss();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.owner;
                Utils.checkNotNullParameter(mainActivity, "this$0");
                // Shows the settings menu; the remove-ads item is hidden when ads are already
                // removed.
                mainActivity.getSettingsMenu().show();
                if (mainActivity.adManager.isAdFree()) {
                    mainActivity.getRemoveAdsMenuItem().setVisible(false);
                }
        }
    }
}
