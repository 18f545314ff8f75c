/*
 * Hosts the Compose screen and ties it to the ticking service across the activity lifecycle. The
 * state holders, view model, alarm holder and default settings are created lazily, and the same
 * instances go to MainScreen, so the UI and the view model share them. New intents either end the
 * app or raise the alarm flag, and pausing dismisses an open dialog. Restarting re-checks
 * permissions, and destroying unbinds the service and saves defaults when the service is not
 * running.
 */
package com.rallenix.tickingclock

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import binding.ServiceBinding
import com.rallenix.tickingclock.base.MainApp
import core.DialogHolder
import core.TickingService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import ui.Screen
import util.exitApp
import viewmodel.TimerViewModel

@SuppressLint("StateFlowValueCalledInComposition")
class MainActivity : ComponentActivity() {
    private val startScreen = Screen.SPLASH_SCREEN
    private val mainStateLazy = lazy { MainStateHolder(this) }
    private val timerStateLazy = lazy { TimerStateHolder(this) }
    /**
     * Built from the same holder instances MainScreen receives, by whichever of getViewModel or
     * setContent runs first.
     */
    private val viewModelLazy = lazy {TimerViewModel(
        mainStateLazy.value, timerStateLazy.value,
        startScreen) }
    private val defaultSettingsLazy = lazy { DefaultSettings() }
    private val alarmLazy = lazy { AlarmOnHolder(this) }

    var serviceBinding: ServiceBinding? = null

    fun getViewModel(): TimerViewModel = viewModelLazy.value

    companion object { const val DEFAULT_TAB = 0}

    /**
     * Saves the default settings from the activity's lifecycle scope, not cancelled with it, so a
     * save started at destroy still runs.
     */
    fun launchStateCollector() {
        lifecycleScope.launch(NonCancellable) {
            defaultSettingsLazy.value.save(alarmLazy.value, timerStateLazy.value)}
    }

    fun resetFlags() {
        getViewModel().uiState.dialogShown.j(false)
        getViewModel().uiState.menuShown.j(false) }

    fun handleFinishAppIntent(intent: Intent?) {
        // The superclass onNewIntent is called here, which is why onNewIntent below does not call
        // it itself.
        super.onNewIntent(intent)
        if (intent?.action == "ACTION_FINISH_APP") {
            ServiceBinding.service?.onDestroy()
            exitApp(this) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MainScreen(alarmLazy.value, mainStateLazy.value, viewModelLazy.value, startScreen, DEFAULT_TAB)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceBinding?.let {
            // Unbinding a connection that is not bound throws IllegalArgumentException; it is
            // logged so destroy still reaches the save step.
            try {
                it.context.unbindService(it.connection)
            } catch (e: IllegalArgumentException) {
                Log.e("unbindService", Log.getStackTraceString(e)) } }
        // While the service keeps running, defaults are not saved here.
        if (!TickingService.isServiceRunning()) launchStateCollector()
    }

    override fun onNewIntent(intent: Intent?) {
        handleFinishAppIntent(intent)
        // The alarm intent is ignored when ServiceBinding holds no service instance.
        if (intent?.action == "ACTION_TIMER_ALARM_ON" && (ServiceBinding.service != null)) {
            TickingService.appVisible = false
            if (MainApp.getInstance().navController?.g()?.u == "PREFERENCES_SCREEN") {
                MainApp.getInstance().navController?.m()
            }
            getViewModel().alarmOn.value = true } }

    override fun onPause() {
        super.onPause()
        DialogHolder.getInstance().dialog?.run { if (isShowing) dismiss() }
        getViewModel().uiState.inForeground.j(false) }

    override fun onRestart() {
        super.onRestart()
        // The three callbacks are empty, so the check's outcomes trigger nothing here.
        TickingService.checkPermissions(this, {}, {}, {})
        // Undoes the appVisible = false set when an alarm intent arrived.
        if (!TickingService.appVisible) TickingService.appVisible = true }
}
