/*
 * Robolectric tests for ads and updates: banner visibility with and without ad fill, the rewarded
 * remove-ads flow and its stored end time, the recurring remove-ads prompt, and the version check.
 * MobileAds.setFillForTests decides whether ads load, and the remoteconfig.file system property
 * points the app at a temporary properties file written by latestVersion. Each test builds its own
 * AppRun, so tearDown must undo the fill flag and the property and stop the service threads.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.android.gms.ads.MobileAds;
import com.rallenix.commonmodule.base.CommonApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.speech.AdManager;
import app.timer.support.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdsAndUpdateTest {
    private AppRun app;

    @After
    public void tearDown() {
        // Both settings are process-wide and would otherwise carry over into the next test.
        MobileAds.setFillForTests(false);
        System.clearProperty("remoteconfig.file");
        app.stop();
    }

    private boolean removeAdsVisible() {
        return app.activity.getRemoveAdsMenuItem().isVisible();
    }

    @Test
    public void withoutAnAdServiceTheBannerHidesAndNothingIsGranted() {
        app = new AppRun();
        AppRun.idle(1000);
        assertEquals(View.GONE, app.activity.getBinding().frameLayoutMainAdaptiveBanner.getVisibility());
        assertFalse(removeAdsVisible());
        // Without fill, the menu action ends in the failure toast and leaves the app without the
        // ad-free state.
        app.activity.getSettingsMenu().getMenu().performIdentifierAction(R.id.menu_removeAds, 0);
        assertFalse(new AdManager().isAdFree());
        TextView toast = CommonApp.getInstance().dialog.findViewById(R.id.toast_msg);
        assertEquals(AppRun.text(R.string.toast_removeAdsFail), toast.getText().toString());
    }

    @Test
    public void watchedRewardedAdRemovesAds() {
        MobileAds.setFillForTests(true);
        app = new AppRun();
        AppRun.idle(1000);
        assertTrue(removeAdsVisible());
        app.activity.getSettingsMenu().getMenu().performIdentifierAction(R.id.menu_removeAds, 0);
        assertTrue(new AdManager().isAdFree());
        long endDay = AppPreferences.instance.preferences.getLong("key_removeAdsEndDay", 0);
        // The stored end time must lie more than 86,000,000 ms, just under a day, past now.
        assertTrue(endDay > System.currentTimeMillis() + 86000000L);
        assertFalse(removeAdsVisible());
        assertEquals(View.GONE, app.activity.getBinding().frameLayoutMainAdaptiveBanner.getVisibility());
        assertEquals(AppRun.text(R.string.dialog_title_removeAdsSuccess),
                ((TextView) CommonApp.getInstance().alertDialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void loadedBannerShowsAndStaysThroughARefresh() {
        MobileAds.setFillForTests(true);
        app = new AppRun();
        AppRun.idle(1000);
        // The ad service refreshes a shown banner by loading it again.
        app.activity.getAdView().loadAd(new AdManager().requestBuilder.build());
        AppRun.idle(0);
        assertEquals(View.VISIBLE, app.activity.getBinding().frameLayoutMainAdaptiveBanner.getVisibility());
        // Exactly one child after the reload shows that a refresh does not add a second banner
        // view.
        assertEquals(1, app.activity.getBinding().frameLayoutMainAdaptiveBanner.getChildCount());
    }

    @Test
    public void removeAdsPromptComesOnEveryFourthRun() {
        MobileAds.setFillForTests(true);
        AppRun.resetProcess();
        // resetProcess has already cleared the settings, and AppRun(false) keeps this preset; the
        // launch raises the count from 5 to 6, and that run shows the prompt within five seconds.
        AppPreferences.instance.preferences.edit().putInt("key_notRewardedRunCount", 5).commit();
        app = new AppRun(false);
        assertEquals(6, AppPreferences.instance.preferences.getInt("key_notRewardedRunCount", 0));
        AppRun.idle(5000);
        AppRun.accept(R.string.dialog_message_requestRemoveAds);
        assertTrue(new AdManager().isAdFree());
    }

    private void latestVersion(String code) throws IOException {
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("latest_version_code=" + code + "\n");
        }
        // The file holds the single line latest_version_code=<code>, and the property tells the
        // app where to find it.
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void newerVersionOffersTheUpdateWhichOpensTheStore() throws IOException {
        latestVersion("2");
        app = new AppRun();
        // Idles seven seconds, so the update dialog is up before accept checks its message.
        AppRun.idle(7000);
        AppRun.accept(R.string.dialog_message_appUpdate);
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        // The expected URI is the market details link built from the package name, the form
        // Utils.openStorePage produces.
        assertEquals("market://details?id=com.rallenix.tickingclock", store.getDataString());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws IOException {
        latestVersion("1");
        app = new AppRun();
        AppRun.idle(7000);
        // message returns null when no dialog is held, so this also passes when no dialog appeared
        // at all.
        assertFalse(AppRun.text(R.string.dialog_message_appUpdate).equals(AppRun.message(CommonApp.getInstance().alertDialog)));
    }
}
