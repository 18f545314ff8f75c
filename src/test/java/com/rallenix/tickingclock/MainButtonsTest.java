/*
 * Robolectric tests for the main screen's floating buttons and the custom toast. The keep-screen
 * button flips both the window flag and the stored setting and recolors its icon, and the tick
 * button toggles sound and speech together. The menu opens the settings activity, and the toast
 * shows, styles and dismisses itself.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.activity.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.timer.support.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainButtonsTest extends AppTest {

    private boolean keepsScreenOn() {
        // Reads only the FLAG_KEEP_SCREEN_ON bit of the window's layout flags; other flags do not
        // matter.
        return (app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private int tint(android.view.View fab) {
        // The icon tint's default color, which the button changes to show whether it is on.
        return ((com.google.android.material.floatingactionbutton.FloatingActionButton) fab).getSupportImageTintList().getDefaultColor();
    }

    @Test
    public void keepScreenTogglesTheWindowFlagAndTheSetting() {
        app.activity.getBinding().floatingActionButtonKeepScreen.performClick();
        assertTrue(keepsScreenOn());
        assertTrue(AppPreferences.instance.getKeepScreen());
        // On is shown in the primary color, off in light gray.
        assertEquals(ContextCompat.getColor(app.activity, R.color.colorPrimary), tint(app.activity.getBinding().floatingActionButtonKeepScreen));

        app.activity.getBinding().floatingActionButtonKeepScreen.performClick();
        assertFalse(keepsScreenOn());
        assertFalse(AppPreferences.instance.getKeepScreen());
        assertEquals(ContextCompat.getColor(app.activity, R.color.lightGray), tint(app.activity.getBinding().floatingActionButtonKeepScreen));
    }

    @Test
    public void tickButtonTurnsSoundAndSpeechOffAndOnTogether() {
        // Both settings start on after the reset, so the first press must turn both off.
        app.activity.getBinding().floatingActionButtonTickOn.performClick();
        assertFalse(AppPreferences.instance.getTickSound());
        assertFalse(AppPreferences.instance.getTickSpeech());
        app.activity.getBinding().floatingActionButtonTickOn.performClick();
        assertTrue(AppPreferences.instance.getTickSound());
        assertTrue(AppPreferences.instance.getTickSpeech());
    }

    @Test
    public void settingsMenuItemOpensTheSettings() {
        app.activity.getBinding().floatingActionButtonMenu.performClick();
        // performIdentifierAction runs the item's handler as a tap would, without showing the
        // popup.
        app.activity.getSettingsMenu().getMenu().performIdentifierAction(R.id.menu_preference, 0);
        Intent opened = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void customToastShowsItsMessageAndCloses() {
        app.activity.getBinding().floatingActionButtonKeepScreen.performClick();
        // The custom toast is a Dialog kept on the application instance, not a platform Toast.
        Dialog toast = CommonApp.getInstance().dialog;
        assertTrue(toast.isShowing());
        // The message joins the setting's title and its summary in parentheses.
        String expected = AppRun.text(R.string.title_keepScreen) + " (" + AppRun.text(R.string.summary_keepScreen) + ")";
        assertEquals(expected, ((TextView) toast.findViewById(R.id.toast_msg)).getText().toString());
        android.graphics.drawable.ColorDrawable box = (android.graphics.drawable.ColorDrawable) toast.findViewById(R.id.linearLayout_box).getBackground();
        assertEquals(ContextCompat.getColor(app.activity, R.color.widget_customToast_info), box.getColor());
        assertEquals(R.drawable.ic_widget_info, shadowOf(((android.widget.ImageView) toast.findViewById(R.id.toast_icon)).getDrawable()).getCreatedFromResId());
        // Five seconds of main-thread time is enough for the toast to close itself.
        AppRun.idle(5000);
        assertFalse(toast.isShowing());
    }
}
