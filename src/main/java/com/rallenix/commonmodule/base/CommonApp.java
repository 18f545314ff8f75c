/*
 * Application subclass that stores itself in a static field on creation, so any code can reach the
 * application context through getInstance. Before any activity starts it applies the saved theme
 * as the app's default night mode, and it caches the installed version code and name in static
 * fields. It also builds launcher-style intents for a given activity class.
 */
package com.rallenix.commonmodule.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatDelegate;

import z4.c_2;

public final class CommonApp extends Application {

    /**
     * MainActivity stores the phone-state permission prompt here after showing it.
     */
    public AlertDialog alertDialog;

    public Dialog dialog;

    public static CommonApp instance;

    /**
     * Until onCreate has stored the instance, this method does not return normally; it ends in an
     * exception.
     */
    public static final CommonApp getInstance() {
        CommonApp instance = CommonApp.instance;
        if (instance == null) {
            c_2.f0("instance");
            throw null;
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        Context applicationContext = getInstance().getApplicationContext();
        // The file name is the package name plus "_preferences", opened in private mode (0). This
        // is the same file that the default shared preferences of the preference library use, so
        // "key_theme" is read from the settings screen's storage.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName()
                + "_preferences", 0);
        String coolName = sharedPreferences.getString("key_theme", "black");

        if (coolName == null) {
            coolName = "black";
        }

        // Night mode (2) for the "black" theme, day mode (1) otherwise
        AppCompatDelegate.setDefaultNightMode(c_2.c(coolName, "black") ? 2 : 1);

        // If the package lookup fails, accentColor becomes null and versionName keeps whatever
        // value it had before.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            accentColor = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            accentColor = null;
        }
    }

    public static String currentTheme;

    /** The installed version code, read by the update check. */
    public static Integer accentColor;

    public static String versionName;

    public final Intent createLaunchIntent(Class<?> mainActivityClass) {
        Intent intent = new Intent(getInstance().getApplicationContext(), mainActivityClass);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the activity opens without a transition.
        intent.addFlags(65536);
        return intent;
    }
}
