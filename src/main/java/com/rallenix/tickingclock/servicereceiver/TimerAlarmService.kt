/*
 * Plays a ringtone with alarm usage when created and stops itself once the ringtone has finished,
 * keeping a screen-on receiver registered for its whole lifetime. A coroutine polls the ringtone
 * once a second and calls stopSelf when it is no longer playing. That leads to onDestroy, which
 * unregisters the receiver and stops any sound still playing.
 */
package com.rallenix.tickingclock.servicereceiver

import B3.J
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.util.Log
import com.rallenix.tickingclock.base.MainApp
import control.ScreenOnReceiver
import core.BaseService
import core.TickPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notification.ServiceNotification
import sound.SoundManager

class TimerAlarmService : BaseService() {
    private val alarmScope = CoroutineScope(J.a)
    private val screenOnReceiver = ScreenOnReceiver(this, 0)

    private val soundManagerLazy = lazy { SoundManager(this) }
    override fun getSoundManager(): SoundManager = soundManagerLazy.value

    private val playerLazy = lazy { TickPlayer(this) }
    override fun getPlayer(): TickPlayer = playerLazy.value

    /**
     * Looked up once from the default notification sound URI; the result may be null, so every use
     * goes through a safe call.
     */
    private val ringtoneLazy = lazy { RingtoneManager.getRingtone(applicationContext,
        RingtoneManager.getActualDefaultRingtoneUri(applicationContext, RingtoneManager.TYPE_NOTIFICATION)) }
    fun getRingtone(): Ringtone? = ringtoneLazy.value

    private val alarmOnState = ServiceNotification(2131689634, 4, "timerAlarmOn")
    override fun getServiceNotification(): ServiceNotification = alarmOnState

    override fun onCreate() {
        super.onCreate()
        registerReceiver(screenOnReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))
        try {
            RingtoneManager.getValidRingtoneUri(applicationContext)?.let {
                if (MainApp.getInstance().settings.ringtoneUri.value != "") getRingtone()?.let {ringtone ->
                    ringtone.audioAttributes  = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                    // Skips both playing and the polling loop when the ringtone is already
                    // playing.
                    if (!ringtone.isPlaying) {
                        ringtone.play()
                        alarmScope.launch {
                            // Checks once a second, so the service ends up to a second after the
                            // ringtone stops.
                            while (getRingtone()?.isPlaying == true) delay(1000L)
                            stopSelf() } } } }
        } catch (e: Exception) {
            // A failure is logged, and the service is not stopped here.
            Log.e("timerAlarmRing", Log.getStackTraceString(e)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(screenOnReceiver)
        // Also silences the ringtone when the service is stopped from outside while ringing, as
        // MainService does.
        if (getRingtone()?.isPlaying == true) getRingtone()?.stop()
    }
}
