/*
 * Rings the timer alarm as a started service. On creation it sets MainService.isAlarmOn, runs
 * TimerAlarmOnAction with the stored timer lengths and registers a screen-on receiver. If a
 * ringtone resolves, it plays it and stops automatically three minutes later. On destruction it
 * clears the flag, unregisters the receiver and stops the sound. The ringtone comes from a Lazy,
 * so it is resolved by the first getRingtone call and reused after that.
 */
package com.rallenix.tickingclock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import app.speech.UiHandlers;

import app.timer.support.AppPreferences;
import app.timer.support.TimerAlarmOnAction;

import util.AppUtils;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TimerAlarmService extends Service implements UiHandlers {
    public final Lazy ringtone = AppUtils.lazy(new RingtoneLoader(this));

    // Resolves the configured alarm ringtone, falling back to the system alarm sound
    public static final class RingtoneLoader extends Lambda implements Function0 {
        final TimerAlarmService this$0;

        @Override
        public final Object invoke() {
            Context applicationContext = this.this$0.getApplicationContext();
            String timerAlarmRing = AppPreferences.instance.getTimerAlarmRing();
            Uri uri;
            // A stored URI string is used as given. Only a null setting falls back to the system
            // alarm sound, and then to the actual default for ringtone type 4.
            if (timerAlarmRing != null) {
                uri = Uri.parse(timerAlarmRing);
            } else {
                uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                if (uri == null) {
                    uri = RingtoneManager.getActualDefaultRingtoneUri(this.this$0.getApplicationContext(), 4);
                }
            }
            // getRingtone can return null; onCreate and onDestroy both check for that.
            return RingtoneManager.getRingtone(applicationContext, uri);
        }

        public RingtoneLoader(TimerAlarmService timerAlarmService) {
            super(0);
            this.this$0 = timerAlarmService;
        }
    }

    /**
     * Stops the service when run. It is posted for the three-minute limit, and stopSelf then leads
     * to onDestroy's cleanup.
     */
    public static final class AutoStopAction extends Lambda implements Function0 {
        final TimerAlarmService this$0;

        @Override
        public final Object invoke() {
            this.this$0.stopSelf();
            return Unit.INSTANCE;
        }

        public AutoStopAction(TimerAlarmService timerAlarmService) {
            super(0);
            this.this$0 = timerAlarmService;
        }
    }

    @Override
    public Runnable getCallback() {
        return this.stopCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound: binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences appPreferences = AppPreferences.instance;
        // Set before any sound starts and cleared only in onDestroy.
        MainService.isAlarmOn = true;
        Integer[] actions = AppUtils.toIntegerArray(appPreferences.getTimerLength());
        AppUtils.execute(new TimerAlarmOnAction(actions));
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        registerReceiver(this.screenReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
        try {
            // Playback needs a valid ringtone URI, a ring setting that is not the empty string,
            // and a resolved Ringtone. Otherwise the service stays up without sound.
            if (RingtoneManager.getValidRingtoneUri(getApplicationContext()) != null && !AppUtils.areEqual(appPreferences.getTimerAlarmRing(), "") && getRingtone() != null) {
                Ringtone ringtone = getRingtone();
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(4);
                builder.setUsage(4);
                ringtone.setAudioAttributes(builder.build());
                // A ringtone that is already playing is left alone, and no second auto stop is
                // posted.
                if (!getRingtone().isPlaying()) {
                    getRingtone().play();
                    // Stop ringing automatically after three minutes
                    UiHandlers.DefaultImpls.postDelayed(this, new AutoStopAction(this), 180000L);
                }
            }
        } catch (Exception e) {
            // Setup errors are only logged, and isAlarmOn stays true until the service is stopped.
            Log.e("timerAlarmRing", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainService.isAlarmOn = false;
        unregisterReceiver(this.screenReceiver);
        // If playback never started, the ringtone may be resolved only now. The null and isPlaying
        // checks keep stop from running on a tone that is not playing.
        if (getRingtone() != null && getRingtone().isPlaying()) {
            getRingtone().stop();
        }
        UiHandlers.DefaultImpls.cancelAll(this);
    }

    public final Ringtone getRingtone() {
        return (Ringtone) this.ringtone.getValue();
    }

    @Override
    public void setCallback(Runnable runnable) {
        this.stopCallback = runnable;
    }

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning the screen on stops the alarm only while MainService.isScreenOffWatch is set
            // and remainingTime is negative.
            if (AppUtils.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON") && MainService.isScreenOffWatch && MainService.remainingTime < 0) {
                TimerAlarmService.this.stopSelf();
            }
        }
    };
    /**
     * Backs the UiHandlers getCallback and setCallback methods.
     */
    public Runnable stopCallback;
}
