/*
 * Runs as a foreground service that keeps a once-per-second clock task going and supplies the
 * feedback countdowns use on each tick: sample playback, optional vibration and spoken numbers.
 * onCreate must run first, because it starts speech, posts the notification, sets the local
 * broadcaster and creates the clock runnable that scheduleClock needs. Timer and stopwatch state
 * lives in static fields that other classes read and write; for example, TimerAlarmService reads
 * isScreenOffWatch and remainingTime. Sound and speech do nothing while AdManager.adsInitialized
 * is set. shutdown ends the whole process instead of only stopping the service.
 */
package com.rallenix.tickingclock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;

import app.speech.AdManager;
import app.speech.NotificationHelper;
import app.speech.TtsCallback;
import app.speech.TtsHelper;
import app.speech.UiHandlers;

import app.timer.support.AppPreferences;
import app.timer.support.SoundEffects;

import broadcast.LocalBroadcaster;
import clock.ClockRunnable;
import service.ServiceHolder;

import util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class MainService extends Service implements TtsCallback, UiHandlers {
    /**
     * Cleared by stopTimer. While this or isStopwatchRunning is true, speakTime speaks every value
     * instead of only multiples of the interval.
     */
    public static boolean isPreCounting = false;
    /**
     * Cleared by stopStopwatch before its countdown is cancelled.
     */
    public static boolean isStopwatchRunning = false;
    /**
     * Read by TimerAlarmService: turning the screen on stops the alarm only while this is true.
     */
    public static boolean isScreenOffWatch = false;
    /**
     * Must be negative, with isScreenOffWatch also set, for screen-on to stop the alarm.
     */
    public static long remainingTime = 0;
    public static long baseTime = 0;
    public static boolean isVibrationEnabled = false;
    public static long stopwatchBaseTime = 0;
    public static long stopwatchEndTime = 0;
    /** The timer counts (not paused); isPreCounting is its pre-count. */
    public static boolean isRunning = false;
    /** The stopwatch counts (not paused); isStopwatchRunning is its pre-count. */
    public static boolean isStopwatchActive = false;
    public static long stopwatchTime = 0;
    /** TimerAlarmService is ringing. */
    public static boolean isAlarmOn = false;
    public Calendar calendar;
    /**
     * Used as a template: sendTimeBroadcast copies it before adding extras.
     */
    public final Intent broadcastIntent = new Intent("BROADCAST_RESULT_TIME");
    /**
     * Shut down by shutdown, which also interrupts any running task.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Not final, because scheduleClock replaces it once it has been shut down.
     */
    public ScheduledExecutorService clockExecutor = Executors.newSingleThreadScheduledExecutor();
    public Runnable timerRunnable;
    public Runnable stopwatchRunnable;
    /**
     * Created in onCreate. scheduleClock schedules nothing while this is null.
     */
    public Runnable clockRunnable;
    /**
     * Cancelled by stopTimer, which does nothing while this is null.
     */
    public CountDownTimer timerCountDownTimer;
    public CountDownTimer stopwatchCountDownTimer;
    public ScheduledFuture<?> timerSchedule;
    public ScheduledFuture<?> stopwatchSchedule;
    /**
     * Null until the clock is first scheduled. scheduleClock uses this to tell a first start from
     * a restart.
     */
    public ScheduledFuture<?> clockSchedule;
    /**
     * Assigned in onCreate, so sendTimeBroadcast needs onCreate to have run first.
     */
    public LocalBroadcaster localBroadcastManager;
    public Runnable callback;

    @Override
    public void setCallback(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public Runnable getCallback() {
        return this.callback;
    }

    /**
     * Declares no members, so a bound client gets only the connection. onBind returns a new
     * instance on each call.
     */
    public final class LocalBinder extends Binder {
    }

    /**
     * The speech callbacks here do nothing. speakTime checks TtsHelper.initialized itself before
     * it speaks.
     */
    @Override
    public void onInitFailed() {
    }

    @Override
    public void onUtteranceStart(String str) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown kills the process, so no code placed after this call would run.
        shutdown();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ServiceHolder exposes this instance to code outside the service.
        ServiceHolder.mainService = this;
        TtsHelper ttsHelper = AppUtils.speaker;
        AppPreferences appPreferences = AppPreferences.instance;
        // Speech starts with the stored engine name (null if none is stored) and the stored
        // language, and reports back to this service as its TtsCallback.
        ttsHelper.init(appPreferences.preferences.getString("key_speechEngine", null), appPreferences.getSpeechLang(), this);
        NotificationHelper notificationHelper = app.timer.support.NotificationHelper.instance;
        // Notification channels exist only from API 26 on; older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationHelper.createNotificationChannel("isRunning", R.string.notification_isRunning, 0);
        }
        NotificationCompat.Builder builder = notificationHelper.buildNotification(MainActivity.class, "isRunning", true, true, true, false);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(CommonApp.getInstance().getApplicationContext().getString(R.string.notification_isRunning));
        // Notification id 1 keeps the service in the foreground until shutdown calls
        // stopForeground.
        startForeground(1, builder.build());
        LocalBroadcaster instance = LocalBroadcaster.getInstance(getApplicationContext());
        this.localBroadcastManager = instance;
        // The runnable must exist before scheduleClock runs, because scheduleClock skips
        // scheduling while it is null.
        this.clockRunnable = new ClockRunnable(this, 0);
        scheduleClock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onListenerFailed() {
    }

    @Override
    public void onReady(Locale locale) {
    }

    @Override
    public void onLanguageNotSupported() {
    }

    @Override
    public void onUtteranceError(String str, int i) {
    }

    @Override
    public void onUtteranceDone(String str) {
    }

    @Override
    public void onLanguageUnavailable() {
    }

    @Override
    public void onEngineReady() {
    }

    /**
     * Tears everything down in order: it stops TimerAlarmService, cancels the clock, timer and
     * stopwatch schedules with interruption, shuts down both executors, releases speech and the
     * sound pool, and leaves the foreground. It then kills the process, so it never returns to its
     * caller.
     */
    public final void shutdown() {
        stopService(new Intent(this, (Class<?>) TimerAlarmService.class));
        ScheduledFuture<?> scheduledFuture = this.clockSchedule;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        if (this.timerSchedule != null) {
            getTimerSchedule().cancel(true);
        }
        ScheduledFuture<?> scheduledFuture2 = this.stopwatchSchedule;
        if (scheduledFuture2 != null) {
            scheduledFuture2.cancel(true);
        }
        if (!this.executor.isShutdown()) {
            this.executor.shutdownNow();
        }
        if (!this.clockExecutor.isShutdown()) {
            this.clockExecutor.shutdownNow();
        }
        AppUtils.speaker.shutdown();
        // Clearing soundId means a later playTickSound loads a sample again instead of playing an
        // id from the released pool.
        SoundEffects.soundId = null;
        SoundEffects.soundPool.release();
        stopForeground(true);
        stopSelf();
        // Killing the process also discards the static timer and stopwatch state.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    public final void scheduleClock() {
        // If clockRunnable is still null on the first call, nothing is scheduled and a later call
        // can try again.
        ScheduledFuture<?> scheduledFuture = this.clockSchedule;
        if (scheduledFuture == null) {
            Runnable runnable = this.clockRunnable;
            if (runnable != null) {
                // The schedule has no initial delay and a fixed one-second rate, so the first run
                // is immediate.
                ScheduledFuture<?> scheduleAtFixedRate = this.clockExecutor.scheduleAtFixedRate(runnable, 0L, 1L, TimeUnit.SECONDS);
                this.clockSchedule = scheduleAtFixedRate;
                return;
            }
            return;
        }
        // Restart the clock only after both the schedule and its executor were torn down
        if (scheduledFuture.isCancelled() && this.clockExecutor.isShutdown()) {
            // A shut-down executor rejects new tasks, so a fresh one is created. While the current
            // schedule is still live, this method changes nothing.
            this.clockExecutor = Executors.newSingleThreadScheduledExecutor();
            Runnable runnable2 = this.clockRunnable;
            ScheduledFuture<?> scheduleAtFixedRate2 = this.clockExecutor.scheduleAtFixedRate(runnable2, 0L, 1L, TimeUnit.SECONDS);
            this.clockSchedule = scheduleAtFixedRate2;
        }
    }

    // Delivers the time list to the tabs' receivers on the main thread
    public final void sendTimeBroadcast(ArrayList<Integer> arrayList) {
        // Each tick thread sends its own copy, so no two threads write one intent's extras.
        Intent intent = new Intent(this.broadcastIntent);
        intent.putIntegerArrayListExtra("BROADCAST_MESSAGE_TIME", arrayList);
        this.localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Does nothing if no timer was created. Otherwise the pre-count flag is cleared first. A
     * cancelled CountDownTimer does not call onFinish, so the finish callback does not run.
     */
    public final void stopTimer() {
        CountDownTimer countDownTimer = this.timerCountDownTimer;
        if (countDownTimer != null) {
            isPreCounting = false;
            countDownTimer.cancel();
        }
    }

    /**
     * Works like stopTimer for the stopwatch pre-count: the flag is cleared and onFinish is not
     * called.
     */
    public final void stopStopwatch() {
        CountDownTimer countDownTimer = this.stopwatchCountDownTimer;
        if (countDownTimer != null) {
            isStopwatchRunning = false;
            countDownTimer.cancel();
        }
    }

    /**
     * Plays the tick sample for count i and vibrates if that is enabled. Nothing happens while
     * AdManager.adsInitialized is true.
     */
    public final void playTickSound(int i) {
        if (!AdManager.adsInitialized) {
            AppPreferences appPreferences = AppPreferences.instance;
            String string = appPreferences.preferences.getString("key_tickSample", "sample1");
            if (string == null) {
                string = "sample1";
            }
            // Volume is the stored percentage divided by 100 while tick sound is on; for example,
            // 80 gives 0.8. With tick sound off the sample plays at volume 0, and the vibration
            // below still applies.
            float tickSound = appPreferences.getTickSound() ? appPreferences.preferences.getInt("key_soundVolume", 100) / 100.0f : 0.0f;
            boolean z = appPreferences.preferences.getBoolean("key_sound10sPitchUp", false);
            float f = 1.0f;
            // When pitch-up is on, every tenth count plays faster at rate 1.2: counts 20, 10 and 0
            // qualify, 19 does not.
            if (z && i % 10 == 0) {
                f = 1.2f;
            }
            Integer num = SoundEffects.soundId;
            if (num != null) {
                SoundPool soundPool = SoundEffects.soundPool;
                soundPool.play(num.intValue(), tickSound, tickSound, 1, 0, f);
            } else {
                // The sample is loaded on first use; playback starts with a later tick
                SoundPool soundPool2 = SoundEffects.soundPool;
                Context applicationContext = CommonApp.getInstance().getApplicationContext();
                int i2 = R.raw.sample1;
                // The hash cases narrow the choice and equals confirms it. Any other name,
                // including sample1, keeps the first sample.
                switch (string.hashCode()) {
                    case 1864843208:
                        if (string.equals("sample2")) {
                            i2 = R.raw.sample2;
                        }
                        break;
                    case 1864843209:
                        if (string.equals("sample3")) {
                            i2 = R.raw.sample3;
                        }
                        break;
                    case 1864843210:
                        if (string.equals("sample4")) {
                            i2 = R.raw.sample4;
                        }
                        break;
                    case 1864843211:
                        if (string.equals("sample5")) {
                            i2 = R.raw.sample5;
                        }
                        break;
                }
                // Once soundId is set, the stored sample name is no longer used. A changed choice
                // takes effect only after soundId is cleared, as shutdown does.
                SoundEffects.soundId = Integer.valueOf(soundPool2.load(applicationContext, i2, 1));
            }
            // Vibration depends only on its own setting, not on the tick sound volume.
            if (appPreferences.preferences.getBoolean("key_tickVibration", false)) {
                vibrate(i);
            }
        }
    }

    /**
     * Builds a phrase from minutes i and seconds i2 and speaks it with queue mode 0, which flushes
     * any utterance still queued.
     */
    public final void speakTime(int i, int i2) {
        String voiceFeedback;
        if (!AdManager.adsInitialized) {
            AppPreferences appPreferences = AppPreferences.instance;
            if (appPreferences.getTickSpeech()) {
                // Outside pre-counts, only multiples of the stored interval are spoken. With an
                // interval of 10, i2 of 30 is spoken and i2 of 25 returns early.
                if (!isPreCounting && !isStopwatchRunning) {
                    String string = appPreferences.preferences.getString("key_speechSecondInterval", "10");
                    if (i2 % (string != null ? Integer.parseInt(string) : 10) != 0) {
                        return;
                    }
                }
                TtsHelper ttsHelper = AppUtils.speaker;
                String iSO3Language = ttsHelper.toLocale(appPreferences.getSpeechLang()).getISO3Language();
                // The unit word follows the speech language's three-letter ISO code: Korean and
                // Japanese each get their own word, and every other language gets English.
                String str = AppUtils.areEqual(iSO3Language, "kor") ? "분" : AppUtils.areEqual(iSO3Language, "jpn") ? "分" : "minutes";
                // Cases in order: 0 and 0 say "0"; i2 of 60 says the next minute, so 2 and 60 give
                // "3 minutes"; other multiples of 10 say, for example, "30 seconds"; other nonzero
                // seconds say the bare number; i2 of 0 with nonzero minutes says, for example, "2
                // minutes".
                if (i == 0 && i2 == 0) {
                    voiceFeedback = String.valueOf(i2);
                } else {
                    if (i2 == 60) {
                        voiceFeedback = new StringBuilder().append(i + 1).append(' ').append(str).toString();
                    } else if (i2 != 0) {
                        if (i2 % 10 == 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(i2);
                            sb.append(' ');
                            String iSO3Language2 = ttsHelper.toLocale(appPreferences.getSpeechLang()).getISO3Language();
                            voiceFeedback = sb.append(AppUtils.areEqual(iSO3Language2, "kor") ? "초" : AppUtils.areEqual(iSO3Language2, "jpn") ? "秒" : "seconds").toString();
                        } else {
                            voiceFeedback = String.valueOf(i2);
                        }
                    } else {
                        voiceFeedback = new StringBuilder().append(i).append(' ').append(str).toString();
                    }
                }
                String voiceName = appPreferences.preferences.getString("key_speechVoice", null);
                // With the defaults, the rate is 5/3 (about 1.67) and the pitch is 10/10 = 1.0.
                float speechRate = appPreferences.preferences.getInt("key_speechRate", 5) / 3.0f;
                float pitch = appPreferences.preferences.getInt("key_speechPitch", 10) / 10.0f;
                TextToSpeech textToSpeech = ttsHelper.textToSpeech;
                // Until the engine is initialized, nothing is spoken or queued.
                if (textToSpeech != null && TtsHelper.initialized) {
                    textToSpeech.setSpeechRate(speechRate);
                    ttsHelper.textToSpeech.setPitch(pitch);
                    if (voiceName != null) {
                        // The fallback voice uses the device locale, not the speech language.
                        Locale locale = Locale.getDefault();
                        try {
                            Set<Voice> voices = ttsHelper.textToSpeech.getVoices();
                            Voice voice = null;
                            if (voices != null) {
                                for (Voice candidate : voices) {
                                    if (AppUtils.areEqual(candidate.getName(), voiceName)) {
                                        voice = candidate;
                                        break;
                                    }
                                }
                            }
                            if (voice != null) {
                                ttsHelper.textToSpeech.setVoice(voice);
                            } else {
                                // Voice not listed by the engine; request it by name
                                ttsHelper.textToSpeech.setVoice(new Voice(voiceName, locale, 100, 400, true, null));
                            }
                        } catch (IllegalArgumentException e) {
                            // An unusable voice is only logged, and speech goes on with the
                            // engine's current voice.
                            Log.e("setVoice", Log.getStackTraceString(e));
                        }
                    }
                    // The bundle and the speak call both use "textToSpeech" as the utterance id.
                    Bundle bundle = new Bundle();
                    bundle.putString("utteranceId", "textToSpeech");
                    bundle.putInt("streamType", 3);
                    bundle.putFloat("volume", 1.0f);
                    bundle.putInt("networkTimeoutMs", 30000);
                    bundle.putInt("networkRetriesCount", 30);
                    ttsHelper.textToSpeech.speak(voiceFeedback, 0, bundle, "textToSpeech");
                }
            }
        }
    }

    /**
     * The pattern alternates off and on durations in ms using the stored length (default 10). One
     * pulse is 0, 10, 0; count 0 gets two pulses 200 ms apart: 0, 10, 200, 10, 0.
     */
    public final void vibrate(int i) {
        long j = AppPreferences.instance.preferences.getInt("key_vibrationLength", 10);
        long[] jArr = {0, j, 0};
        long[] jArr2 = {0, j, 200, j, 0};
        if (i == 0) {
            jArr = jArr2;
        }
        Vibrator vibrator = null;
        // API 31 and later use VibratorManager's default vibrator. If no vibrator is found,
        // nothing happens.
        if (Build.VERSION.SDK_INT >= 31) {
            Object systemService = CommonApp.getInstance().getApplicationContext().getSystemService("vibrator_manager");
            VibratorManager vibratorManager = systemService instanceof VibratorManager ? (VibratorManager) systemService : null;
            if (vibratorManager != null) {
                vibrator = vibratorManager.getDefaultVibrator();
            }
        } else {
            Object systemService2 = CommonApp.getInstance().getApplicationContext().getSystemService("vibrator");
            Vibrator vibrator2 = systemService2 instanceof Vibrator ? (Vibrator) systemService2 : null;
            if (vibrator2 != null) {
                vibrator = vibrator2;
            }
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                AudioAttributes audioAttributes = SoundEffects.audioAttributes;
                if (Build.VERSION.SDK_INT >= 26) {
                    // Shared attributes with usage 1 are replaced, for vibration only, by usage 5
                    // with content type 4. Any other attributes, including null, are passed
                    // through unchanged.
                    if (audioAttributes != null && audioAttributes.getUsage() == 1) {
                        AudioAttributes.Builder builder = new AudioAttributes.Builder();
                        builder.setContentType(4);
                        builder.setUsage(5);
                        audioAttributes = builder.build();
                    }
                    // Repeat index -1 plays the pattern once.
                    vibrator.vibrate(VibrationEffect.createWaveform(jArr, -1), audioAttributes);
                } else {
                    vibrator.vibrate(jArr, -1);
                }
            } catch (Exception e) {
                // Vibration errors are logged and do not propagate to the caller.
                Log.e("vibration", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Builds a countdown lasting the stored pre-count in seconds, ticking once per second. A
     * pre-count of 5 runs 5000 ms and first shows "5". The caller starts it.
     */
    public final CountDownTimer createPreCountTimer(int tabId, TextView textView, Function0 function0) {
        Ref.IntRef intRef = new Ref.IntRef();
        AppPreferences appPreferences = AppPreferences.instance;
        int preCount = appPreferences.getPreCount();
        intRef.element = preCount;
        // A pre-count of 0 keeps the view hidden and makes the countdown last 0 ms.
        if (preCount != 0) {
            textView.setVisibility(0);
            textView.setText(String.valueOf(intRef.element));
        }
        // The ticker gets the same counter object, with preCount as its starting value so that its
        // first tick stays silent.
        return new CountdownTicker(textView, intRef, tabId, preCount, this, function0, intRef.element * 1000L);
    }

    // True while a call is active or no telephony service is available
    public final boolean isInCall() {
        TelephonyManager telephonyManager = null;
        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31 and later, without READ_PHONE_STATE the check is skipped and the result is
            // false, so ticks still sound.
            if (AppUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                Object systemService = CommonApp.getInstance().getApplicationContext().getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    telephonyManager = (TelephonyManager) systemService;
                }
                // Only call state 0 counts as free. Any other state, or a missing telephony
                // service, is reported as a call.
                if (!(telephonyManager != null && telephonyManager.getCallStateForSubscription() == 0)) {
                    return true;
                }
            }
        } else {
            Object systemService2 = CommonApp.getInstance().getApplicationContext().getSystemService("phone");
            if (systemService2 instanceof TelephonyManager) {
                telephonyManager = (TelephonyManager) systemService2;
            }
            if (!(telephonyManager != null && telephonyManager.getCallState() == 0)) {
                return true;
            }
        }
        return false;
    }

    public final ScheduledFuture<?> getTimerSchedule() {
        return this.timerSchedule;
    }
}
