/*
 * Runs as a Kotlin no-argument function that checks the static AdManager.rewardedAd field at call
 * time, so the prompt appears only while that field holds an ad. OK hands the ad manager and
 * activity to an ActionClickListener in mode 0, Cancel does nothing, and the dialog is kept on
 * CommonApp.
 */
package app.speech;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;

import app.ads.RemoteConfigActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Shows the remove-ads prompt while a rewarded ad is available. */
public final class RemoveAdsDialogAction
    extends Lambda<Object>
    implements Function0<Object> {

	public final RemoteConfigActivity activity;
	public final AdManager owner;

	@Override
	public final Object invoke() {
		if (AdManager.rewardedAd != null) {
			androidx.appcompat.app.AlertDialog.Builder alertBuilder$default =
			    z4.c_2.a(activity, null, activity.getString(R.string.dialog_message_requestRemoveAds), true, false, null, 24);
			// A null builder means no dialog and nothing stored on CommonApp.
			if (alertBuilder$default != null) {
				alertBuilder$default.setPositiveButton(android.R.string.ok, new ActionClickListener(owner, activity, 0));
				alertBuilder$default.setNegativeButton(android.R.string.cancel, NoOpClickListener.dismissInstance);
				CommonApp.getInstance().alertDialog = alertBuilder$default.show();
			}
		}
		return Unit.INSTANCE;
	}

	public RemoveAdsDialogAction(RemoteConfigActivity remoteConfigActivity, AdManager adManager) {
		super(0);
		activity = remoteConfigActivity;
		owner = adManager;
	}
}
