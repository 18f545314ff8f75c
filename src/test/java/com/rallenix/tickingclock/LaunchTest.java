/*
 * Checks what a fresh launch shows: three titled tabs, the three floating buttons, the clock view,
 * and the foreground notification posted by the service.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {
    @Test
    public void launchShowsThreeTabsAndButtonsWithServiceInForeground() {
        databinding.ActivityMainBinding binding = app.activity.getBinding();
        // Titles are compared by position, so reordering the tabs breaks these checks.
        assertEquals(3, binding.tabLayoutMain.getTabCount());
        assertEquals(AppRun.text(R.string.title_tab1), binding.tabLayoutMain.getTabAt(0).getText().toString());
        assertEquals(AppRun.text(R.string.title_tab2), binding.tabLayoutMain.getTabAt(1).getText().toString());
        assertEquals(AppRun.text(R.string.title_tab3), binding.tabLayoutMain.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, binding.floatingActionButtonKeepScreen.getVisibility());
        assertEquals(View.VISIBLE, binding.floatingActionButtonTickOn.getVisibility());
        assertEquals(View.VISIBLE, binding.floatingActionButtonMenu.getVisibility());

        // Robolectric records the notification passed to startForeground, so a non-null value
        // shows the service runs in the foreground.
        Notification notification = shadowOf(app.service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(AppRun.text(R.string.notification_isRunning), shadowOf(notification).getContentTitle().toString());
        // Exactly two actions, open first and quit second.
        assertEquals(2, notification.actions.length);
        assertEquals(AppRun.text(R.string.widget_open), notification.actions[0].title.toString());
        assertEquals(AppRun.text(R.string.widget_quit), notification.actions[1].title.toString());
        // Finding the clock view shows the first tab's layout is inflated at launch.
        assertTrue(app.activity.findViewById(R.id.textView_clock) != null);
    }
}
