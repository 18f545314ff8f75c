package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.activity.SplashActivity;
import com.rallenix.tickingclock.service.MainService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.speech.AdManager;
import app.timer.support.AppPreferences;
import app.timer.support.SoundEffects;
import connection.BoundServiceConnection;
import service.ServiceHolder;

/**
 * Starts the app the way Android does: SplashActivity, the activity it opens, and the service that
 * activity asks for. The process-wide state that Android would drop with the process is dropped
 * first, and the service's own threads are stopped after.
 */
public final class AppRun {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final MainService service;

    public AppRun() {
        this(true);
    }

    /** reset false keeps what the test has set up since its own resetProcess call. */
    public AppRun(boolean reset) {
        if (reset) {
            resetProcess();
        }
        // setup() runs create, start and resume; idle(1500) then runs the splash's delayed work so
        // it starts MainActivity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1500);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        // Built from the splash's own intent, so it carries the same extras.
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        activity = controller.get();
        // Robolectric only records started services; the service is built here from the intent the
        // activity asked for.
        Intent serviceIntent = shadowOf(activity).getNextStartedService();
        // Only create() runs, so onStartCommand is not called.
        service = Robolectric.buildService(MainService.class, serviceIntent).create().get();
        idle(0);
    }

    /** Opens the tab and returns its fragment once it shows. */
    @SuppressWarnings("unchecked")
    public <T extends androidx.fragment.app.Fragment> T openTab(int position) {
        activity.getBinding().tabLayoutMain.getTabAt(position).select();
        idle(0);
        // ViewPager2 adds page fragments only after a layout pass, so a phone-sized measure and
        // layout are forced.
        activity.getBinding().viewPager2Main.measure(1080, 1920);
        activity.getBinding().viewPager2Main.layout(0, 0, 1080, 1920);
        idle(0);
        // FragmentStateAdapter tags each page fragment f plus its item id, which is the position
        // by default.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Presses a view the way a finger does: the app's touch listeners act on the press. */
    public static void press(android.view.View view) {
        // Only ACTION_DOWN is sent, so listeners that wait for ACTION_UP do not fire.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(0);
    }

    /** Runs the main thread's work that is due within the next millis. */
    public static void idle(long millis) {
        // Moves the paused looper's clock on by millis; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void resetProcess() {
        // The settings singleton outlives the test's Application: point it at this one's settings.
        try {
            // The field is declared on ThemePreferences, so it is looked up there; a renamed field
            // fails the test.
            java.lang.reflect.Field preferences = app.speech.ThemePreferences.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            android.app.Application application = RuntimeEnvironment.getApplication();
            // Mode 0 is MODE_PRIVATE; the name is the default shared preferences file of the
            // package.
            preferences.set(AppPreferences.instance, application.getSharedPreferences(application.getPackageName() + "_preferences", 0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Cleared only after the singleton points at this Application's file.
        AppPreferences.instance.preferences.edit().clear().commit();
        // Static fields live on between tests in one JVM, unlike between real launches, so each
        // goes back to its starting value.
        MainActivity.selectedTab = 0;
        MainService.isRunning = false;
        MainService.isPreCounting = false;
        MainService.isStopwatchActive = false;
        MainService.isStopwatchRunning = false;
        MainService.isAlarmOn = false;
        MainService.remainingTime = 0;
        MainService.stopwatchTime = 0;
        BoundServiceConnection.isBound = false;
        AdManager.adsInitialized = false;
        AdManager.rewardedAd = null;
        AdManager.interstitialAd = null;
        AdManager.bannerView = null;
        SoundEffects.soundId = null;
        ServiceHolder.mainService = null;
    }

    /** Stops the service's tick threads, which would otherwise outlive the test. */
    public void stop() {
        // shutdownNow also interrupts running ticks, so none writes after the test.
        service.clockExecutor.shutdownNow();
        service.executor.shutdownNow();
        // Cleared so that launch calls after the test do nothing.
        ServiceHolder.mainService = null;
    }

    public Integer tickSoundId() {
        return app.timer.support.SoundEffects.soundId;
    }

    /** The message of a dialog, or null. */
    public static String message(android.app.Dialog dialog) {
        // Either the dialog or its message view may be missing.
        android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Checks that the app's alert dialog says the message, then presses its positive button. */
    public static void accept(int messageId) {
        AlertDialog dialog = (AlertDialog) CommonApp.getInstance().alertDialog;
        assertEquals(text(messageId), message(dialog));
        // A dialog without a positive button makes this throw.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
