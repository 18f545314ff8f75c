/*
 * Inflates activity_main without a parent and looks up each view by id once, so every field is set
 * when the constructor returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.rallenix.tickingclock.R;

/** The views of activity_main, named after their ids. */
public final class ActivityMainBinding {
    public final LinearLayout root;
    public final TabLayout tabLayoutMain;
    public final ViewPager2 viewPager2Main;
    public final FloatingActionButton floatingActionButtonKeepScreen;
    public final FloatingActionButton floatingActionButtonTickOn;
    public final FloatingActionButton floatingActionButtonMenu;
    public final FrameLayout frameLayoutMainAdaptiveBanner;

    public ActivityMainBinding(LayoutInflater inflater) {
        // A null parent with attachToRoot false gives the layout's own root view; the cast throws
        // if that root is not a LinearLayout.
        root = (LinearLayout) inflater.inflate(R.layout.activity_main, null, false);
        // findViewById gives null for an id the layout lacks, so a field can be null with no error
        // raised here.
        tabLayoutMain = root.findViewById(R.id.tabLayout_main);
        viewPager2Main = root.findViewById(R.id.viewPager2_main);
        floatingActionButtonKeepScreen = root.findViewById(R.id.floatingActionButton_keepScreen);
        floatingActionButtonTickOn = root.findViewById(R.id.floatingActionButton_tickOn);
        floatingActionButtonMenu = root.findViewById(R.id.floatingActionButton_menu);
        frameLayoutMainAdaptiveBanner = root.findViewById(R.id.frameLayout_mainAdaptiveBanner);
    }
}
