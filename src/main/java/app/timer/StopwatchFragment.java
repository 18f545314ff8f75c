/*
 * Stopwatch tab. It binds the layout, renders elapsed time as coloured HTML, and reflects the
 * stopwatch state held in static MainService fields (isStopwatchActive, isStopwatchRunning,
 * stopwatchTime, stopwatchBaseTime). onStart picks either the touch listener or the click listener
 * for the time text, based on the touch-mode preference; both hand the work to
 * StopwatchToggleAction. reset clears the static state and asks the service to stop. The binding
 * exists only between onCreateView and onDestroyView, and every helper here dereferences it, so
 * none may run outside that window.
 */
package app.timer;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.databinding.StopwatchBinding;
import app.timer.support.AppPreferences;
import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import z4.c_2;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ClickableViewAccessibility")
public final class StopwatchFragment extends BaseClockFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public StopwatchBinding binding;

    /**
     * Each listener is a single instance reused for every view it is set on, so onStart can swap
     * them in and out.
     */
    public final View.OnTouchListener touchListener = new StopwatchTouchListener(this);

    public final View.OnClickListener clickListener = new StopwatchClickListener(this);

    @Override
    public void onTimeChanged(ArrayList<Integer> time) {
        // Redraws only while tab index 2 is selected and the list holds exactly four values,
        // passed on as hour, minute, second and millisecond.
        if (MainActivity.selectedTab == 2 && time.size() == 4) {
            final StopwatchBinding currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.textViewStopwatch.setText(formatTime(time.get(0).intValue(), time.get(1).intValue()
                    , time.get(2).intValue(), time.get(3).intValue()));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        c_2.m(inflater, "inflater");
        // Each required child is looked up in turn, and i keeps the id of the last lookup so a
        // missing view can be named in the exception.
        View v = inflater.inflate(R.layout.fragment_stopwatch, container, false);
        int i = R.id.floatingActionButton_stopwatchStart;
        FloatingActionButton timerStart = ViewBindings.findChildViewById(v, i);
        if (timerStart != null) {
            i = R.id.floatingActionButton_stopwatchStop;
            FloatingActionButton timerStop = ViewBindings.findChildViewById(v, i);
            if (timerStop != null) {
                i = R.id.textView_preCount;
                TextView preCount = ViewBindings.findChildViewById(v, i);
                if (preCount != null) {
                    i = R.id.textView_stopwatch;
                    TextView timer = ViewBindings.findChildViewById(v, i);
                    if (timer != null) {
                        binding = new StopwatchBinding((ConstraintLayout) v, (ConstraintLayout) v, timerStart, timerStop, preCount, timer);
                        // If the stopwatch is already counting when the view is recreated, the
                        // button shows pause; otherwise the stored time is drawn.
                        if (MainService.isStopwatchActive) setRunning(true);
                        else showTime();

                        StopwatchBinding currentBinding = binding;
                        c_2.k(currentBinding);
                        // Both buttons always use the touch listener; only the time text switches
                        // between touch and click handling in onStart.
                        currentBinding.floatingActionButtonStopwatchStart.setOnTouchListener(touchListener);
                        currentBinding = binding;
                        c_2.k(currentBinding);
                        currentBinding.floatingActionButtonStopwatchStop.setOnTouchListener(touchListener);
                        currentBinding = binding;
                        c_2.k(currentBinding);
                        ConstraintLayout root = currentBinding.root;

                        c_2.l(root, "binding.root");
                        return root;
                    }
                }
            }
        }

        // Reached only when a lookup returned null; i still holds that view's id.
        String resourceName = v.getResources().getResourceName(i);

        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public void onStart() {
        super.onStart();

        AppPreferences appPreferences = AppPreferences.instance;
        StopwatchBinding currentBinding;
        // Exactly one listener is set on the time text and the other is cleared, so one tap is not
        // handled by both.
        if(appPreferences.getTouchMode()){
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.textViewStopwatch.setOnClickListener(null);
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.textViewStopwatch.setOnTouchListener(touchListener);
        }else{
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.textViewStopwatch.setOnTouchListener(null);
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.textViewStopwatch.setOnClickListener(clickListener);
        }
        // While counting, onTimeChanged keeps the text current, so the stored time is redrawn here
        // only when inactive.
        if (!MainService.isStopwatchActive) {
            showTime();
        }

        currentBinding = binding;
        c_2.k(currentBinding);
        currentBinding.textViewStopwatch.setTextSize(TypedValue.COMPLEX_UNIT_SP, appPreferences.getTimeDisplaySize());
    }

    /**
     * Builds HTML with the first pair in the text colour and the second pair in timeColor, joined
     * by getSeparator(). Milliseconds are shown as hundredths: hour 1, minute 2, second 3,
     * millisecond 456 gives 01:02 then 03:45.
     */
    public final Spanned formatTime(int hour, int minute, int second, int milliSecond) {
        Object[] args = new Object[]{Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second), milliSecond / 10};

        String format = String.format("<font color=\"" + getTextColor() + "\">%02d:%02d</font>" + getSeparator() + "<font color=\"" + timeColor + "\">%02d:%02d</font>", Arrays.copyOf(args, args.length));

        c_2.l(format, "format(format, *args)");
        return c_2.i0(format);
    }

    public final void showTime() {
        // The first four entries of the returned array are used as hour, minute, second and
        // millisecond, in that order.
        Integer[] parts = c_2.g0(MainService.stopwatchTime);
        int hour = parts[0];
        int minute = parts[1];
        int second = parts[2];
        int milliSecond = parts[3];

        StopwatchBinding currentBinding = binding;
        c_2.k(currentBinding);
        currentBinding.textViewStopwatch.setText(formatTime(hour, minute, second, milliSecond));

        updatePreCountVisibility();
    }

    /**
     * Switches the start button between pause and play. While running, the tint is orange if
     * isStopwatchRunning is set, which happens during the pre-count countdown, and the primary
     * colour otherwise.
     */
    public final void setRunning(boolean running) {
        StopwatchBinding currentBinding;
        if (running) {
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_pause));

            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setContentDescription(getMainActivity().getString(R.string.widget_pause));

            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getMainActivity(), MainService.isStopwatchRunning ? R.color.orange : R.color.colorPrimary)));

            getMainActivity().setTabTimerIcon(2, true);
        } else {
            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_play_arrow));

            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setContentDescription(getMainActivity().getString(R.string.widget_start));

            currentBinding = binding;
            c_2.k(currentBinding);
            currentBinding.floatingActionButtonStopwatchStart.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getMainActivity(), R.color.colorPrimary)));

            // When stopped, the tab icon is cleared only if no time has accumulated, so a paused
            // stopwatch keeps its marker.
            boolean hasElapsed = MainService.stopwatchTime > 0;

            if (!hasElapsed) {
                getMainActivity().setTabTimerIcon(2, false);
            }
        }

    }

    /**
     * Shows the pre-count label only when the configured pre-count is non-zero and the stopwatch
     * is inactive; 0 and 8 are View.VISIBLE and View.GONE. The label text is set to the configured
     * count even when hidden.
     */
    public final void updatePreCountVisibility() {
        StopwatchBinding currentBinding = binding;
        c_2.k(currentBinding);
        View preCountView = currentBinding.textViewPreCount;

        c_2.l(preCountView, "binding.textViewPreCount");

        boolean visible = true;

        AppPreferences appPreferences = AppPreferences.instance;

        int preCount = appPreferences.getPreCount();

        if (preCount == 0 || MainService.isStopwatchActive) {
            visible = false;
        }

        int visibility = visible ? 0 : 8;

        preCountView.setVisibility(visibility);

        currentBinding = binding;
        c_2.k(currentBinding);
        TextView preCountText = currentBinding.textViewPreCount;

        preCountText.setText(String.valueOf(appPreferences.getPreCount()));
    }

    /**
     * The static state is cleared before the rest runs, so updatePreCountVisibility sees the
     * inactive state and the label reappears when a pre-count is set.
     */
    public final void reset() {
        MainService.isStopwatchRunning = false;
        MainService.isStopwatchActive = false;
        MainService.stopwatchTime = 0L;

        c_2.M(StopwatchStopAction.INSTANCE);

        updatePreCountVisibility();

        StopwatchBinding currentBinding = binding;
        c_2.k(currentBinding);
        currentBinding.textViewStopwatch.setText(this.formatTime(0, 0, 0, 0));

        setRunning(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; helpers must not be called again until the next
        // onCreateView.
        binding = null;
    }
}
