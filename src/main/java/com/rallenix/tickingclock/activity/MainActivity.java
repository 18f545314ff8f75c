/*
 * Main screen with three tabs (clock, timer and stopwatch), which a ViewPager2 and a TabLayout
 * show together. onCreate starts MainService, asks for the phone-state permission on Android 12
 * and later, wires the pager and the tabs, and selects the tab in the static selectedTab. onStart
 * binds the service and onStop unbinds it, with both steps guarded by the static
 * BoundServiceConnection.isBound flag. onStart also refreshes the button tints and the tab timer
 * icons from AppPreferences and MainService. Each quit path hands MainService.shutdown to c_2.M.
 */
package com.rallenix.tickingclock.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.speech.ActionClickListener;
import app.speech.DelegatingCallback;
import app.speech.DelegatingContinuation;
import app.ads.NoOpClickListener;
import callback.PermissionResultHandler;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.service.MainService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import connection.BoundServiceConnection;

import app.timer.ServiceStopFragment;

import app.tts.settings.KeepScreenClickListener;
import app.tts.settings.PopupClickListener;
import app.tts.settings.TimerClickListener;

import app.util.ToastHelper;

import app.timer.support.AppPreferences;

import app.timer.ClockFragment;
import app.timer.StopwatchFragment;
import app.timer.TimerFragment;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.toast.CustomToast;

import ui.BaseActivity;
import ui.TabSelectedListener;

import z4.c_2;

public final class MainActivity extends BaseActivity {

    /**
     * The connection object is created once per activity on first getValue, so onStart and onStop
     * pass the same ServiceConnection to bindService and unbindService.
     */
    public final Lazy serviceConnection = c_2.J(() -> new BoundServiceConnection());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);
        }

        // From Android 8 (O), startForegroundService is used; the platform then expects the
        // service to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MainService.class));
        } else {
            startService(new Intent(this, MainService.class));
        }

        // Both launchers are registered in this constructor, and registerForActivityResult must
        // run before the activity reaches STARTED, so this has to stay in onCreate.
        permissionLaunchers = new PermissionLaunchers();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String message = getString(R.string.dialog_message_readPhoneState);

            ActivityResultLauncher<String> launcher = permissionLaunchers.permissionLauncher;

            {
                final String permission = "android.permission.READ_PHONE_STATE";

                // Ask only while the permission is not granted yet
                if (!c_2.n(permission)) {
                    AlertDialog.Builder alert = c_2.a(this, null, message, true, false, null, 24);

                    // When no builder comes back, no dialog is shown and the permission is not
                    // requested in this onCreate.
                    if (alert != null) {
                        // Pressing OK hands the launcher and the permission to
                        // ActionClickListener. The result then reaches the PermissionResultHandler
                        // registered in PermissionLaunchers.
                        alert.setPositiveButton(android.R.string.ok, new ActionClickListener(launcher, permission, 1));
                        alert.setNegativeButton(android.R.string.cancel, NoOpClickListener.INSTANCE);

                        CommonApp.getInstance().alertDialog = alert.show();
                    }
                }
            }
        }

        // TabLayoutMediator.attach fails if the pager has no adapter yet, so the adapter must be
        // set before the mediator is built and attached.
        getBinding().viewPager2Main.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getLifecycle()));

        TabLayout tabLayout = getBinding().tabLayoutMain;
        ViewPager2 viewPager = getBinding().viewPager2Main;
        // The true argument turns on auto refresh, so the tabs are rebuilt whenever the adapter's
        // data changes. Each tab's text and icon are set through DelegatingContinuation.
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                true,
                new DelegatingContinuation(this));

        // Attach the mediator to the tab layout and the pager
        mediator.attach();

        getBinding().tabLayoutMain.setScrollPosition(getBinding().viewPager2Main.getCurrentItem(), 0.0f, true, true);

        // 선택된 탭 포커싱
        TabLayout.Tab targetTab = getBinding().tabLayoutMain.getTabAt(selectedTab);

        // getTabAt returns null for a position outside 0..2, and in that case the current tab
        // stays selected.
        if (targetTab != null)
            targetTab.select();

        TabLayout tabs = getBinding().tabLayoutMain;
        // The listener is added after the initial select, so that selection does not reach it.
        TabSelectedListener tabSelectedListener = new TabSelectedListener();
        tabs.addOnTabSelectedListener(tabSelectedListener);

        getBinding().floatingActionButtonKeepScreen.setOnClickListener(new KeepScreenClickListener(this, 1));
        getBinding().floatingActionButtonTickOn.setOnClickListener(new TimerClickListener(this, 1));
        getBinding().floatingActionButtonMenu.setOnClickListener(new PopupClickListener(this, 1));
    }

    @Override
    public DialogFragment getDialogFragment() {
        return tabFragmentFactory;
    }

    /**
     * One instance is created per activity and returned by every getDialogFragment call.
     */
    public final ServiceStopFragment tabFragmentFactory = new ServiceStopFragment();

    /**
     * The adapter's page count is this array's length. Three titles give pages 0, 1 and 2, which
     * match the cases in createFragment.
     */
    public final Integer[] tabTitles = new Integer[]{
            R.string.title_tab1,
            R.string.title_tab2,
            R.string.title_tab3
    };

    public PermissionLaunchers permissionLaunchers;

    /**
     * Static, so the value outlives this activity instance. The timer alarm intent sets it to 1,
     * and onCreate, onNewIntent and onStart read it.
     */
    public static int selectedTab;

    @Override
    public void onDestroy() {
        {
            super.onDestroy();
        }

        // 메뉴 해제
        getSettingsMenu().dismiss();
    }

    @Override
    public void onNewIntent(Intent intent) {
        {
            super.onNewIntent(intent);
        }

        if (intent != null) {
            String action = intent.getAction();

            if (action != null) {
                // Only ACTION_TIMER_ALARM_ON is handled; any other action is ignored.
                switch (action) {
                    case "ACTION_TIMER_ALARM_ON":
                        selectedTab = 1;

                        // The tab switches right away only while the bound flag is set. Otherwise
                        // only selectedTab changes, and the next onCreate selects that tab.
                        if (BoundServiceConnection.isBound) {
                            TabLayout.Tab targetTab = getBinding().tabLayoutMain.getTabAt(selectedTab);

                            if (targetTab != null)
                                targetTab.select();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        {
            super.onStart();
        }

        {
            BoundServiceConnection serviceConnection = (BoundServiceConnection) this.serviceConnection.getValue();

            // Binding goes through the application context with BIND_AUTO_CREATE, which creates
            // the service if it is not running. Because isBound is static, a second activity does
            // not bind again while the flag is set.
            if (!BoundServiceConnection.isBound) {
                CommonApp.getInstance().getApplicationContext().bindService(new Intent(CommonApp.getInstance().getApplicationContext(),
                        MainService.class), serviceConnection.connection, Context.BIND_AUTO_CREATE);

                BoundServiceConnection.isBound = true;
            }
        }

        // Only the one page at selectedTab is rebound, so that page redraws with current values.
        RecyclerView.Adapter<?> adapter = getBinding().viewPager2Main.getAdapter();

        if (adapter != null)
            adapter.notifyItemRangeChanged(selectedTab, 1, null);

        // When touch mode is on, swiping between pages is turned off and only the tabs change
        // pages.
        getBinding().viewPager2Main.setUserInputEnabled(!AppPreferences.instance.getTouchMode());

        getBinding().floatingActionButtonKeepScreen.setSupportImageTintList(createTintList(AppPreferences.instance.getKeepScreen()));

        // The tick button is highlighted when either the tick sound or the tick speech is enabled.
        getBinding().floatingActionButtonTickOn.setSupportImageTintList(createTintList(AppPreferences.instance.getTickSound() || AppPreferences.instance.getTickSpeech()));

        // Mark the tabs whose time differs from the saved settings
        if (MainService.remainingTime != 0 && MainService.remainingTime != (AppPreferences.instance.getTimerLength()))
            setTabTimerIcon(1, true);

        // Example: with remainingTime 30000 and a timer length of 60000, tab 1 gets the icon; with
        // remainingTime 0 or 60000 it does not. Icons are only added here, never removed.
        if (MainService.stopwatchTime != 0) {
            setTabTimerIcon(2, true);
        }
    }

    @Override
    public void onStop() {
        {
            super.onStop();
        }

        {
            BoundServiceConnection serviceConnection = (BoundServiceConnection) this.serviceConnection.getValue();

            // If unbinding throws IllegalArgumentException, the error is only logged and isBound
            // stays true.
            if (BoundServiceConnection.isBound) {
                try {
                    // Detach our existing connection.
                    CommonApp.getInstance().getApplicationContext().unbindService(serviceConnection.connection);

                    BoundServiceConnection.isBound = false;
                } catch (IllegalArgumentException exception) {
                    Log.e("unbindService", Log.getStackTraceString(exception));
                }
            }
        }
    }

    @Override
    public void onQuit() {
        {
            super.onQuit();
        }

        // The callback casts the service it receives to MainService and shuts it down.
        c_2.M(service -> {
            ((MainService) service).shutdown();
            throw null;
        });
    }

    /**
     * Holds the settings launcher and the phone-state permission launcher. Its constructor
     * registers both, so it must be created before the activity starts.
     */
    public final class PermissionLaunchers {
        public PermissionLaunchers() {
            class BannerVisibilityListener extends Lambda implements Function1 {
                public BannerVisibilityListener(MainActivity activity) {
                    super(1);

                    this.activity = activity;
                }

                final MainActivity activity;

                @Override
                public Object invoke(Object p1) {
                    ActivityResult result = (ActivityResult) p1;

                    // Example: if the settings screen returns RESULT_CANCELED and the ad manager
                    // reports ad-free, the banner frame becomes GONE. A RESULT_OK result leaves
                    // the banner unchanged.
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        if (activity.adManager.isAdFree()) {
                            View view = activity.getBinding().frameLayoutMainAdaptiveBanner;
                            view.setVisibility(View.GONE);
                        }
                    }

                    return Unit.INSTANCE;
                }
            }

            final BannerVisibilityListener adActivityResultCallback = new BannerVisibilityListener(MainActivity.this);

            ActivityResultLauncher<Intent> launcher;

            // Java runs field initializers before the constructor body, so preferenceIntent is
            // already built at this point. preferenceLauncher stays null when this check fails or
            // when registration throws, so callers must allow for null.
            if (c_2.U(preferenceIntent)) {
                try {
                    MainActivity activity = MainActivity.this;
                    launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelegatingCallback(adActivityResultCallback, 0));
                } catch (ActivityNotFoundException exception) {
                    Log.e("startActivityForResult", Log.getStackTraceString(exception));
                    launcher = null;
                }
            } else {
                launcher = null;
            }

            preferenceLauncher = launcher;

            MainActivity activity = MainActivity.this;

            final String message = activity.getString(R.string.dialog_message_noReadPhoneState);

            // A denied or granted permission is passed to PermissionResultHandler together with
            // the activity and the no-phone-state message.
            permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new DelegatingContinuation(new PermissionResultHandler(() -> Unit.INSTANCE, activity, "android.permission.READ_PHONE_STATE", message)));
        }

        // Provides an Intent to an Activity for display/editing the app's settings.
        public final Intent preferenceIntent = new Intent(MainActivity.this, PreferenceActivity.class);

        public final ActivityResultLauncher<Intent> preferenceLauncher;

        public final ActivityResultLauncher<String> permissionLauncher;
    }

    /**
     * The popup menu is built once, on the first getSettingsMenu call.
     */
    public final Lazy settingsMenu = c_2.J(new SettingsMenuProvider());

    /**
     * Getting this item forces settingsMenu to be created first.
     */
    public final Lazy removeAdsMenuItem = c_2.J(new RemoveAdsItemProvider());

    private final class SettingsMenuProvider extends Lambda implements Function0 {
        SettingsMenuProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            BaseActivity activity = MainActivity.this;
            PopupMenu popupMenu = new PopupMenu(activity, activity.getBinding().floatingActionButtonMenu);
            popupMenu.inflate(R.menu.menu_settings);
            // setOptionalIconsVisible exists only on MenuBuilder, so the cast is guarded by the
            // instanceof check.
            if (popupMenu.getMenu() instanceof MenuBuilder) {
                // Show the icons of the menu items
                ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);
            }
            popupMenu.setOnMenuItemClickListener(new DelegatingCallback(MainActivity.this, 1));
            return popupMenu;
        }
    }

    private final class RemoveAdsItemProvider extends Lambda implements Function0 {
        RemoveAdsItemProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return getSettingsMenu().getMenu().findItem(R.id.menu_removeAds);
        }
    }

    public final PopupMenu getSettingsMenu() {
        Lazy lazy = settingsMenu;
        Object value = lazy.getValue();
        return (PopupMenu) value;
    }

    @Override
    public MenuItem getRemoveAdsMenuItem() {
        Object value = removeAdsMenuItem.getValue();

        return (MenuItem) value;
    }

    /**
     * Example: true gives colorPrimary. With false, the "black" theme gives lightGray and any
     * other theme gives darkGray.
     */
    public final ColorStateList createTintList(boolean keepScreen) {
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this,
                keepScreen ? R.color.colorPrimary : (c_2.c(AppPreferences.instance.getTheme(), "black") ? R.color.lightGray : R.color.darkGray)));
        return colorStateList;
    }

    @Override
    public void onAppQuitAds() {
        {
            super.onAppQuitAds();
        }
        ToastHelper.show(this, R.string.toast_appQuitAds, 0, 2);
    }

    @Override
    public void onAppQuit() {
        {
            super.onAppQuit();
        }

        c_2.M(service -> {
            ((MainService) service).shutdown();
            throw null;
        });
    }

    // Adds or removes the timer icon on the tab at the given position
    public final void setTabTimerIcon(int tabPosition, boolean visible) {
        // Goes from the TabLayout's first child (the tab strip) to the tab view at tabPosition. A
        // tab view with two children counts as having no icon, and one with three children has the
        // icon at index 2. Repeated calls therefore add at most one icon, and missing views make
        // the call do nothing.
        View vx = getBinding().tabLayoutMain.getChildAt(0);

        ViewGroup tabsGroup = vx instanceof ViewGroup ? (ViewGroup) vx : null;

        vx = tabsGroup != null ? tabsGroup.getChildAt(tabPosition) : null;

        ViewGroup tabGroup = vx instanceof ViewGroup ? (ViewGroup) vx : null;

        if (tabGroup != null) {
            if (visible) {
                if (tabGroup.getChildCount() == 2) {
                    {
                        ImageView imageView = new ImageView(this);

                        imageView.setImageResource(R.drawable.ic_timer);

                        // setPadding takes pixels, so the gap does not scale with screen density.
                        imageView.setPadding(4, 4, 0, 0);

                        tabGroup.addView(imageView);
                    }
                }
            } else {
                if (tabGroup.getChildCount() == 3)
                    tabGroup.removeViewAt(2);
            }
        }
    }

    /* Tab Events */

    public final class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle fragmentLifecycle) {
            super(fragmentManager, fragmentLifecycle);
        }

        @Override
        public int getItemCount() {
            return tabTitles.length;
        }

        @Override
        public int getItemViewType(int index) {
            return -2;
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 gives the clock, 1 the timer, and any other position the stopwatch.
            return position == 0 ? new ClockFragment() : position == 1 ? new TimerFragment() : new StopwatchFragment();
        }

    }

    /**
     * Updates the button's description and tint, then builds a CustomToast with the same text; the
     * toast object is not kept.
     */
    public final void showToggleState(boolean enabled, String tooltipText, FloatingActionButton fab) {
        fab.setContentDescription(tooltipText);
        fab.setSupportImageTintList(createTintList(enabled));

        new CustomToast(this, tooltipText, 0, 0, 12);
    }


}
