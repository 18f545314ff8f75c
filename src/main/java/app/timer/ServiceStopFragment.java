/*
 * Finish dialog whose resetAds closes the common activity and then shuts down MainService.
 */
package app.timer;

import app.tts.settings.FinishDialogFragment;
import support.Helpers;

public final class ServiceStopFragment extends FinishDialogFragment {
    @Override
    public void resetAds() {
        Helpers.closeActivity(getCommonActivity(), false, 1);
        Helpers.withService(StopServiceAction.INSTANCE);
    }
}
