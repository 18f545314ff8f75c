/*
 * Settings screen that hosts an AlarmSettingsFragment. When the user quits, it hands
 * MainService.shutdown to c_2.M, as MainActivity does.
 */
package com.rallenix.tickingclock.activity;

import com.rallenix.tickingclock.service.MainService;

import app.ads.PreferenceHostActivity;

import app.timer.AlarmSettingsFragment;

import z4.c_2;

public final class PreferenceActivity extends PreferenceHostActivity {
    public PreferenceActivity() { super(new AlarmSettingsFragment()); }

    @Override
    public void onQuit() {
        {
            super.onQuit();
        }

        c_2.M(service -> {
            ((MainService) service).shutdown();
            throw null;
        });
    }
}
