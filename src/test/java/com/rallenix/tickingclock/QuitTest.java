/*
 * Robolectric tests of leaving the app: the back button and its quit dialog, the quit action a
 * notification sends, the second-back quit for ad-free users, and back on the settings screen.
 * Quitting ends in System.exit. expectExit installs a security manager that turns that call into
 * an exception, then runs the quit. After that, assertServiceShutDown checks that the main service
 * left the foreground, stopped itself and shut its clock executor, and that the activity is
 * finishing.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.MobileAds;
import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.activity.PreferenceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

import app.speech.AdManager;
import app.timer.support.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class QuitTest extends AppTest {
    /** Ending the process is the last step of quitting; here it stops at System.exit. */
    private static final class ExitCaught extends SecurityException {
    }

    @After
    public void tearDown() {
        // One test below switches ad fill on. Turning it off after every test keeps later tests
        // from getting a loaded ad.
        MobileAds.setFillForTests(false);
    }

    @SuppressWarnings("removal")
    private static void expectExit(Runnable quit) {
        // checkPermission is overridden to allow everything, so this manager blocks nothing but
        // exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops the exit before the process ends and unwinds to the catch
                // below.
                throw new ExitCaught();
            }
        });
        try {
            quit.run();
            // Reached only when quit returned normally, which means System.exit was never called.
            fail("the app did not quit");
        } catch (ExitCaught expected) {
            // reached System.exit
        } finally {
            // Removing the manager in finally keeps it from affecting later tests, even when the
            // fail above throws.
            System.setSecurityManager(null);
        }
    }

    private void assertServiceShutDown() {
        assertTrue(shadowOf(app.service).isForegroundStopped());
        assertTrue(shadowOf(app.service).isStoppedBySelf());
        assertTrue(app.service.clockExecutor.isShutdown());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void backShowsTheQuitDialogWhoseQuitEndsTheApp() {
        app.activity.onBackPressed();
        DialogFragment quitDialog = app.activity.getDialogFragment();
        assertTrue(quitDialog.getDialog().isShowing());
        expectExit(() -> quitDialog.requireView().findViewById(R.id.button_appQuit).performClick());
        assertServiceShutDown();
    }

    @Test
    public void cancelClosesTheQuitDialog() {
        app.activity.onBackPressed();
        DialogFragment quitDialog = app.activity.getDialogFragment();
        quitDialog.requireView().findViewById(R.id.button_appQuitCancel).performClick();
        // Idling lets the dismissal finish before isAdded is checked.
        AppRun.idle(0);
        assertFalse(quitDialog.isAdded());
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void notificationQuitEndsTheApp() {
        Intent quit = new Intent(app.activity, app.activity.getClass()).setAction("ACTION_FINISH_APP");
        expectExit(() -> app.controller.newIntent(quit));
        assertServiceShutDown();
    }

    @Test
    public void adFreeUsersQuitWithASecondBack() {
        // Sets the ad-removal end to one day (86,400,000 ms) from now, which makes the user
        // ad-free. For such a user the first back shows a toast instead of the quit dialog, and
        // the second back quits.
        AppPreferences.instance.preferences.edit().putLong("key_removeAdsEndDay", System.currentTimeMillis() + 86400000L).commit();
        app.activity.onBackPressed();
        TextView toast = CommonApp.getInstance().dialog.findViewById(R.id.toast_msg);
        assertEquals(AppRun.text(R.string.appQuitNoAds), toast.getText().toString());
        assertFalse(app.activity.isFinishing());
        expectExit(() -> app.activity.onBackPressed());
        assertServiceShutDown();
    }

    @Test
    public void backInSettingsReturnsToTheMainScreen() {
        ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
        // Pausing and stopping ends this settings activity before the second part builds another
        // one.
        settings.pause().stop();

        // and after an interstitial that the timer tab loaded: settings leaves, the main screen stays
        MobileAds.setFillForTests(true);
        // Now that ads fill, opening tab 1 loads an interstitial. The assertion confirms one is
        // held before settings is opened again.
        app.openTab(1);
        assertNotNull(AdManager.interstitialAd);
        settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
        AppRun.idle(0);
        settings.get().onBackPressed();
        // Even with an interstitial loaded, back finishes only the settings activity and leaves
        // the main activity running.
        assertTrue(settings.get().isFinishing());
        assertFalse(app.activity.isFinishing());
        settings.pause().stop();
    }
}
