/*
 * Splash screen that names MainActivity as the next screen. It reports the splash as disabled
 * while MainService flags screen-off watching or an active alarm.
 */
package com.rallenix.tickingclock.activity;

import android.annotation.SuppressLint;

import com.rallenix.tickingclock.service.MainService;

import app.ads.BaseSplashActivity;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseSplashActivity {

    public final Class<MainActivity> mainActivityClass;

    {
        mainActivityClass = MainActivity.class;
    }

    @Override
    public Class<MainActivity> getMainActivityClass() { return mainActivityClass; }

    public final boolean shouldShowSplash;

    {
        // Computed once per instance at construction, so later changes to the MainService flags do
        // not affect this splash.
        shouldShowSplash = !MainService.isScreenOffWatch && !MainService.isAlarmOn;
    }

    @Override
    public boolean isSplashEnabled() { return shouldShowSplash; }
}
