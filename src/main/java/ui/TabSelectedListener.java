/*
 * Records the selected tab position in MainActivity.selectedTab and tells the timer page when tab
 * position 1 is entered or left. The page is found afresh among the activity's attached fragments
 * on each event, so nothing is cached between calls.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.rallenix.tickingclock.activity.MainActivity;

import callback.PageCallback;

/** Keeps MainActivity.selectedTab, and tells the timer tab when it is shown and left. */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainActivity.selectedTab = tab.getPosition();
        PageCallback timerPage = timerPage(tab);
        // Only position 1 counts as the timer tab; a page found while another tab is selected is
        // left alone.
        if (timerPage != null && tab.getPosition() == 1) {
            timerPage.onTimerPageShown();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        PageCallback timerPage = timerPage(tab);
        // Leaving the timer closes its custom entry, if it is open.
        if (timerPage != null && tab.getPosition() == 1 && !timerPage.isReady()) {
            timerPage.onTimerPageHidden();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Returns the first attached fragment that implements PageCallback and already has a view, or
     * null before any such fragment has created one.
     */
    private static PageCallback timerPage(TabLayout.Tab tab) {
        for (Fragment fragment : ((FragmentActivity) tab.view.getContext()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageCallback && fragment.getView() != null) {
                return (PageCallback) fragment;
            }
        }
        return null;
    }
}
