/*
 * Robolectric tests of the phone-state permission, run on the app, activity and service held in
 * the inherited app field. One test walks through the request dialog, a refusal and the follow-up
 * dialog, which opens the app's system details screen. The other grants the permission and checks
 * two things: a clock tick plays no sound while a call is off-hook, and it plays one once the call
 * state is idle.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.timer.support.SoundEffects;
import clock.ClockRunnable;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateTest extends AppTest {

    @Test
    public void refusedPermissionShowsItsMessageWithTheSettingsLink() {
        // Accepting the explanation dialog is what triggers the system permission request that is
        // read back just below.
        AppRun.accept(R.string.dialog_message_readPhoneState);
        String[] requested = shadowOf(app.activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, requested[0]);
        // Passing back the same request code with a denial drives the activity's refusal path.
        // Idling then lets the second dialog appear.
        app.activity.onRequestPermissionsResult(shadowOf(app.activity).getLastRequestedPermission().requestCode,
                requested, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle(0);
        AppRun.accept(R.string.dialog_message_noReadPhoneState);
        Intent settings = shadowOf(app.activity).getNextStartedActivity();
        // The refusal dialog's accept button opens the system details screen for this package,
        // where the user can grant the permission by hand.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.rallenix.tickingclock", settings.getDataString());
    }

    @Test
    public void ticksStayQuietDuringACallOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Stopping the service's own scheduled ticks keeps them from setting soundId, so only the
        // two runs below touch it.
        app.service.clockExecutor.shutdownNow();
        // Starting from null makes any later non-null value proof that this tick played a sound.
        SoundEffects.soundId = null;
        new ClockRunnable(app.service, 0).run();
        assertNull(SoundEffects.soundId);
        // Once the call state is back to idle, the same kind of tick must play.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        new ClockRunnable(app.service, 0).run();
        assertTrue(SoundEffects.soundId != null);
    }
}
