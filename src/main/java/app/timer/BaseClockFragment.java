/*
 * Base for the clock screens. It stores the host MainActivity in onAttach. While the fragment is
 * resumed, it registers a TimeReceiver for the BROADCAST_RESULT_TIME action with LocalBroadcaster,
 * and it removes that receiver on pause. It also picks display colors from the saved theme.
 * Subclasses implement ClockListener and format incoming time with getTextColor, timeColor and
 * getSeparator. The order comes from the lifecycle: onAttach supplies what getMainActivity needs,
 * onStart fills timeColor, and onResume and onPause edit both of the broadcaster's maps under one
 * lock. On destroy, the service's timer and stopwatch are stopped.
 */
package app.timer;

import android.content.Context;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.rallenix.tickingclock.activity.MainActivity;

import java.util.ArrayList;

import broadcast.LocalBroadcaster;
import core.LazyValue;
import functions.NoArgFunction;
import listener.ClockListener;
import listener.TimeReceiver;
import app.timer.support.AppPreferences;
import support.BaseLambda;
import support.Helpers;

public abstract class BaseClockFragment extends Fragment implements ClockListener {
    /**
     * Set in onAttach and read through getMainActivity, which fails while the field is still null.
     */
    public MainActivity activity;
    /**
     * Color for the seconds part; it stays null until onStart runs.
     */
    public String timeColor;
    /**
     * onPause can only remove what onResume added if both get the same object from this holder,
     * because removal matches receivers with ==.
     */
    public final LazyValue timeReceiver = Helpers.lazy(new TimeReceiverFactory());
    /**
     * Color for hours and minutes: #dddddd under the black theme, #666666 under any other.
     */
    public final LazyValue textColor = Helpers.lazy(DefaultColorSupplier.INSTANCE);
    public final LazyValue separator = Helpers.lazy(new SeparatorFactory());

    private final class TimeReceiverFactory extends BaseLambda implements NoArgFunction {
        @Override
        public Object invoke() {
            // The fragment is handed to the receiver as its ClockListener.
            return new TimeReceiver(BaseClockFragment.this);
        }

        TimeReceiverFactory() {
            super(0);
        }
    }

    // Portrait shows the seconds on a new line, landscape on the same line
    private final class SeparatorFactory extends BaseLambda implements NoArgFunction {
        @Override
        public Object invoke() {
            int orientation = BaseClockFragment.this.getResources().getConfiguration().orientation;
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value, including
            // undefined, gives the colon.
            return orientation == 1 ? "<br>" : ":";
        }

        SeparatorFactory() {
            super(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        Helpers.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // Throws ClassCastException if another kind of activity hosts the fragment.
        this.activity = (MainActivity) context;
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MainService that withService passes to ServiceShutdown has its timer and then its
        // stopwatch stopped.
        Helpers.withService(ServiceShutdown.INSTANCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the time receiver from the local broadcaster
        LocalBroadcaster manager = LocalBroadcaster.getInstance(getMainActivity());
        TimeReceiver timeReceiver = (TimeReceiver) this.timeReceiver.getValue();
        // Uses the same lock as onResume, so the receivers map and the actions map change
        // together.
        synchronized (manager.receivers) {
            // Takes every registration of this receiver out at once; null means it was never
            // registered, for example a pause with no earlier resume.
            ArrayList<LocalBroadcaster.Registration> remove = manager.receivers.remove(timeReceiver);
            if (remove != null) {
                for (int size = remove.size() - 1; size >= 0; size--) {
                    LocalBroadcaster.Registration registration = remove.get(size);
                    registration.dead = true;
                    for (int i = 0; i < registration.filter.countActions(); i++) {
                        String action = registration.filter.getAction(i);
                        ArrayList<LocalBroadcaster.Registration> arrayList = manager.actions.get(action);
                        if (arrayList != null) {
                            // Walking backwards lets remove(index) run without skipping the entry
                            // that shifts into the freed slot.
                            for (int index = arrayList.size() - 1; index >= 0; index--) {
                                LocalBroadcaster.Registration other = arrayList.get(index);
                                if (other.receiver == timeReceiver) {
                                    other.dead = true;
                                    arrayList.remove(index);
                                }
                            }
                            // Empty lists are dropped, so actions keeps only actions that still
                            // have a receiver.
                            if (arrayList.size() <= 0) {
                                manager.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register the time receiver with the local broadcaster
        LocalBroadcaster manager = LocalBroadcaster.getInstance(getMainActivity());
        TimeReceiver timeReceiver = (TimeReceiver) this.timeReceiver.getValue();
        // The filter has only this one action, so the loop below runs once.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_RESULT_TIME");
        synchronized (manager.receivers) {
            LocalBroadcaster.Registration registration = new LocalBroadcaster.Registration(intentFilter, timeReceiver);
            // A receiver can hold several registrations: a second resume with no pause in between
            // adds another one, and onPause removes all of them.
            ArrayList<LocalBroadcaster.Registration> arrayList = manager.receivers.get(timeReceiver);
            if (arrayList == null) {
                arrayList = new ArrayList<>(1);
                manager.receivers.put(timeReceiver, arrayList);
            }
            arrayList.add(registration);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<LocalBroadcaster.Registration> actionList = manager.actions.get(action);
                if (actionList == null) {
                    actionList = new ArrayList<>(1);
                    manager.actions.put(action, actionList);
                }
                actionList.add(registration);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: black theme with a saved color uses that color; black theme with nothing saved
        // gives #ffff00; any other theme gives #006aff whatever is saved.
        boolean isBlackTheme = Helpers.areEqual(AppPreferences.instance.getTheme(), "black");
        String str = "#ffff00";
        if (isBlackTheme) {
            String string = AppPreferences.instance.preferences.getString("key_timeDisplayColor", "#ffff00");
            // A null from the preferences keeps the #ffff00 default.
            if (string != null) {
                str = string;
            }
        } else {
            str = "#006aff";
        }
        this.timeColor = str;
    }

    public final long getMilliseconds(int hours, int minutes, int seconds) {
        // Example: (1, 2, 3) gives 3600000 + 120000 + 3000 = 3723000 milliseconds.
        return (long) (hours * 3600000) + minutes * 60000 + seconds * 1000;
    }

    public final String getTextColor() {
        return (String) this.textColor.getValue();
    }

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            return mainActivity;
        }
        // Reached when this is called before onAttach has stored the activity.
        Helpers.throwUninitializedProperty("mainActivity");
        throw null;
    }

    public final String getSeparator() {
        return (String) this.separator.getValue();
    }
}
