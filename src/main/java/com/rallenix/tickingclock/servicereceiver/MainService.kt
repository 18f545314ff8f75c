/*
 * Drives three fixed-rate timers, for the wall clock, the stopwatch and the countdown, and keeps
 * their progress in MainApp settings, which the timers write on each run. Each timer sits in a
 * field so a pause, a restart or onDestroy can cancel it, and each start cancels the old one
 * first. The toggles read the stored state to flip between PLAY and PAUSE. When the countdown runs
 * out it starts TimerAlarmService, and a pause or stop with a second or less left stops that
 * service and marks the countdown finished.
 */
package com.rallenix.tickingclock.servicereceiver

import E3.g0_2
import android.content.Intent
import android.os.IBinder
import com.rallenix.tickingclock.base.MainApp
import control.MainServiceBinder
import control.PlayState
import core.BaseService
import core.TickPlayer
import format.formatTime
import java.util.Calendar
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import notification.ServiceNotification
import sound.SoundManager
import tabs.Tab
import tabs.TimerTab

class MainService: BaseService() {
    private val playerLazy = lazy { TickPlayer(this) }
    override fun getPlayer(): TickPlayer = playerLazy.value

    private val runningState = ServiceNotification(2131689633, 3, "isRunning")
    override fun getServiceNotification(): ServiceNotification = runningState

    private val soundManagerLazy = lazy { SoundManager(this) }
    override fun getSoundManager(): SoundManager = soundManagerLazy.value

    /**
     * PLAY seeds the count with the time of day in milliseconds from Calendar.HOUR (0 to 11),
     * MINUTE and SECOND, e.g. 2:05:30 gives 7,200,000 + 300,000 + 30,000 = 7,530,000; any other
     * state only cancels the timer.
     */
    fun updateClockTimer(isVisible: PlayState) {
        if (isVisible == PlayState.PLAY) {
            clockTimer?.cancel()
            val now = Calendar.getInstance()
            var currentTime = (now.get(Calendar.HOUR) * 3600000 +
                    now.get(Calendar.MINUTE) * 60000 + now.get(Calendar.SECOND) * 1000).toLong()
            clockTimer = (fixedRateTimer(period = 100L) {
                // The count advances by the 100 ms period on each run rather than re-reading the
                // clock.
                currentTime += 100
                MainApp.getInstance().soundPlayer().onTick(currentTime, false, false)})
        } else clockTimer?.cancel() }

    private var clockTimer: Timer? = null
    private var stopwatchTimer: Timer? = null
    private var countdownTimer: Timer? = null
    /**
     * PAUSE or STOP becomes PLAY; PLAY becomes PAUSE.
     */
    fun toggleStopwatch() = setStopwatchState(if (MainApp.getInstance().settings.stopwatchState.value !=
        PlayState.PLAY) PlayState.PLAY
            else PlayState.PAUSE)

    fun setStopwatchState(state: PlayState) {
        MainApp.getInstance().settings.stopwatchState.j(state)
        // Any running stopwatch timer is cancelled first, so a second PLAY call does not start a
        // second timer alongside the first.
        if (state == PlayState.PLAY) {
            stopwatchTimer?.cancel()
            // Resumes from the stored stopwatchTime, so a pause keeps the elapsed time.
            var currentTime = MainApp.getInstance().settings.stopwatchTime.value
            stopwatchTimer = (
                fixedRateTimer(period = 10L) {
                    currentTime += 10
                    MainApp.getInstance().settings.stopwatchTime.j(currentTime)}
            )
        } else {
            stopwatchTimer?.cancel()
            // A pause keeps the time only while stopwatchIntervalLeft is 0; otherwise, as with
            // STOP, the state becomes STOP, the interval left resets to intervalSeconds * 1000 (30
            // gives 30000) and the time to 0.
            if ((state == PlayState.STOP) || MainApp.getInstance().settings.stopwatchIntervalLeft.value != 0L) {
                MainApp.getInstance().settings.stopwatchState.j(PlayState.STOP)
                MainApp.getInstance().settings.stopwatchIntervalLeft.j(MainApp.getInstance().settings.intervalSeconds.value * 1000L)
                MainApp.getInstance().settings.stopwatchTime.j(0L) } } }

    fun toggleCountdown() = setCountdownState(if (MainApp.getInstance().settings.countdownState.value !=
                PlayState.PLAY) PlayState.PLAY
            else PlayState.PAUSE)

    fun setCountdownState(state: PlayState) {
        MainApp.getInstance().settings.countdownState.j(state)
        val initialTime = MainApp.getInstance().settings.countdownDuration.value
        val elapsedTime = MainApp.getInstance().settings.countdownRemaining
        if (state == PlayState.PLAY) {
            var currentTime = (elapsedTime.value + (if (elapsedTime.value != initialTime) -1000L
            else 0L))
            // Any running countdown timer is cancelled first, so only one takes time off.
            countdownTimer?.cancel()
            countdownTimer = (
                    fixedRateTimer(period = 100L) {
                        // Each 100 ms run lowers countdownRemaining by 100, and onFinish runs on
                        // the first run that finds it at or below zero, e.g. 200, 100, 0, then
                        // finish on the next run.
                        tick(TimerTab, elapsedTime, 100) {
                            // Cancels this timer task from inside, so the alarm service is started
                            // once.
                            cancel()
                            startService(Intent(applicationContext, TimerAlarmService::class.java))
                        }
                        currentTime = elapsedTime.value }
            )
        } else {
            countdownTimer?.cancel()
            // A second or less left counts as finished, whether pausing or stopping.
            if (elapsedTime.value <= 1000L) {
                MainApp.getInstance().stopService(Intent(applicationContext, TimerAlarmService::class.java))
                MainApp.getInstance().settings.countdownFinished.j(true)
            }
            // Resets to the full countdownDuration and a fresh interval on STOP, on a non-zero
            // interval left, or when finished.
            if ((state == PlayState.STOP) || MainApp.getInstance().settings.countdownIntervalLeft.value !=
                0L || elapsedTime.value <= 1000L) {
                MainApp.getInstance().settings.countdownState.j(PlayState.STOP)
                MainApp.getInstance().settings.countdownIntervalLeft.j(MainApp.getInstance().settings.intervalSeconds.value * 1000L)
                elapsedTime.j(initialTime) }
        }
    }

    // Lowers the value by one step, or runs onFinish once it has reached zero.
    fun tick(tab: Tab, remaining: g0_2<Long>, step: Int, onFinish: () -> Unit) {
        // A remaining value that is not a multiple of step drops below zero, e.g. 50 - 100 = -50,
        // and the next call then runs onFinish.
        if (remaining.value > 0L) {
            remaining.j(remaining.value - step)
            // Only the timer tab plays the tick and announces the formatted remaining time.
            if (TimerTab == tab) {
                MainApp.getInstance().soundPlayer().onTick(remaining.value, true, true)
                MainApp.getInstance().soundPlayer().announce(formatTime(remaining.value))
            }
        } else onFinish() }

    override fun onCreate() {
        super.onCreate()
        MainApp.getInstance().soundPlayer().load()
        MainApp.getInstance().speaker().speak(MainApp.getInstance().settings.speechText.value, null) }

    override fun onDestroy() {
        // Timers are cancelled first, so none calls into the speaker or sound pool after they are
        // shut down.
        clockTimer?.cancel()
        countdownTimer?.cancel()
        stopwatchTimer?.cancel()
        val speaker = MainApp.getInstance().speaker()
        speaker.tts.stop()
        speaker.tts.shutdown()
        val soundPlayer = MainApp.getInstance().soundPlayer()
        // The loaded sound is unloaded and its id cleared before the pool is released.
        soundPlayer.soundId?.let {
            soundPlayer.soundPool.unload(it)
            soundPlayer.soundId = null
        }
        soundPlayer.soundPool.release()
        MainApp.getInstance().stopService(Intent(applicationContext, TimerAlarmService::class.java))
        super.onDestroy() }


    override fun onBind(intent: Intent): IBinder = MainServiceBinder(this)
}
