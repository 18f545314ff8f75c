/*
 * Shows the count-down timer and its controls: it binds the layout by hand, displays the remaining
 * time and pre-count, and switches the start button, tab icon and preset buttons between running
 * and stopped looks. It reads and writes the static MainService flags and times shared with
 * StartPauseAction, and persists the timer length through AppPreferences. showTime is the common
 * display path: it formats the split time and refreshes the pre-count view. Edit mode is left
 * through toggleEditMode, which commits the typed time and runs on page changes, on pause and on
 * each start/pause press.
 */
package app.timer;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.speech.AdManager;
import app.timer.support.AppPreferences;
import app.tts.settings.TimerClickListener;

import callback.PageCallback;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.FragmentTimerBinding;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ClickableViewAccessibility")
public final class TimerFragment extends BaseClockFragment implements PageCallback {
  /**
   * Set in onCreateView and cleared in onDestroyView; every method here reads it without a null
   * check, so they may only run while the view exists.
   */
  public FragmentTimerBinding binding;

  /**
   * Returned by isReady; toggleEditMode sets it when edit mode is already closed.
   */
  public boolean ready = true;

  public final void updatePreCount() {
    // Visible only with a non-zero pre-count and an unchanged timer, so the pre-count is offered
    // on a fresh start and not on a resume.
    binding.textViewPreCount.setVisibility(AppPreferences.instance.getPreCount() != 0 && !isTimerChanged() ? View.VISIBLE : View.GONE);

    binding.textViewPreCount.setText(String.valueOf(AppPreferences.instance.getPreCount()));
  }

  public final void setTimerLength(long newValue) {
    long oldValue = AppPreferences.instance.getTimerLength();
    // Equal values are skipped, so re-entering the same time leaves remainingTime and the display
    // untouched.
    if (newValue != oldValue) {
      showTime(newValue);
      // apply queues the disk write and returns at once; remainingTime is then reset to the new
      // length as well.
      AppPreferences.instance.preferences.edit().putLong("key_timerLength", newValue).apply();
      MainService.remainingTime = newValue;
    }
  }

  /**
   * The range checked runs from 0 up to maxValue, or from maxValue up to 0 when maxValue is not
   * positive.
   */
  public final class RangeInputFilter implements InputFilter {
    private final double maxValue;

    public RangeInputFilter(double minValue, double maxValue) {
      this.maxValue = maxValue;
    }

    // Accepts the edit only if the resulting text is a number between 0 and maxValue.
    @Override
    public CharSequence filter(
        CharSequence charSequence, int startIndex, int endIndex, Spanned spanned, int startIndex2, int endIndex2
    ) {
      try {
        String oldString = spanned.toString();
        // Builds the would-be text: the replaced span of the current text is cut out and the whole
        // incoming text is inserted at its start. With current text 5, the cursor at the end and
        // max 59, typing 9 gives 59 and is accepted; typing 7 after 59 gives 597 and is rejected.
        String string = oldString.substring(0, startIndex2) + oldString.substring(endIndex2, spanned.toString().length());
        double newValue = Double.parseDouble(string.substring(0, startIndex2) + charSequence + string.substring(startIndex2, string.length()));
        double max = maxValue;
        boolean isInRange = max > 0 ? (0 <= newValue && newValue <= max) : (max <= newValue && newValue <= 0);
        if (isInRange) {
          // null keeps the edit as typed.
          return null;
        }
      } catch (NumberFormatException e) {
        Log.e("rangeInputFilter", Log.getStackTraceString(e));
      }
      // An empty replacement drops the typed text; when a deletion empties the field, parsing
      // fails but the deletion still goes through because its source was already empty.
      return "";
    }
  }

  @Override
  public void onTimeChanged(ArrayList<Integer> time) {
    if (MainActivity.selectedTab == 1) {
      // Updates only while tab 1 is selected and only for a four-element list of hour, minute,
      // second and millisecond.
      if (time.size() != 4) return;
      binding.textViewTimer.setText(formatTime(time.get(0), time.get(1), time.get(2), time.get(3)));
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_timer, container, false);
    // id always holds the view being looked up, so the exception below names the first missing
    // view.
    int id = R.id.LinearLayout_editTime;
    LinearLayoutCompat linearLayoutEditTime = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.LinearLayout_editTime);
    if (linearLayoutEditTime != null) {
      id = R.id.LinearLayout_timerButton;
      LinearLayoutCompat linearLayoutTimerButton = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.LinearLayout_timerButton);
      if (linearLayoutTimerButton != null) {
        id = R.id.button_10m;
        Button button10m = (Button) ViewBindings.findChildViewById(view, R.id.button_10m);
        if (button10m != null) {
          id = R.id.button_1m;
          Button button1m = (Button) ViewBindings.findChildViewById(view, R.id.button_1m);
          if (button1m != null) {
            id = R.id.button_30m;
            Button button30m = (Button) ViewBindings.findChildViewById(view, R.id.button_30m);
            if (button30m != null) {
              id = R.id.button_3m;
              Button button3m = (Button) ViewBindings.findChildViewById(view, R.id.button_3m);
              if (button3m != null) {
                id = R.id.button_5m;
                Button button5m = (Button) ViewBindings.findChildViewById(view, R.id.button_5m);
                if (button5m != null) {
                  id = R.id.button_60m;
                  Button button60m = (Button) ViewBindings.findChildViewById(view, R.id.button_60m);
                  if (button60m != null) {
                    id = R.id.button_cm;
                    ImageButton buttonCm = (ImageButton) ViewBindings.findChildViewById(view, R.id.button_cm);
                    if (buttonCm != null) {
                      ConstraintLayout rootLayout = (ConstraintLayout) view;
                      id = R.id.editText_hour;
                      EditText editTextHour = (EditText) ViewBindings.findChildViewById(view, R.id.editText_hour);
                      if (editTextHour != null) {
                        id = R.id.editText_minute;
                        EditText editTextMinute = (EditText) ViewBindings.findChildViewById(view, R.id.editText_minute);
                        if (editTextMinute != null) {
                          id = R.id.editText_second;
                          EditText editTextSecond = (EditText) ViewBindings.findChildViewById(view, R.id.editText_second);
                          if (editTextSecond != null) {
                            id = R.id.floatingActionButton_timerStart;
                            FloatingActionButton floatingActionButtonTimerStart = (FloatingActionButton) ViewBindings.findChildViewById(view,
                                R.id.floatingActionButton_timerStart);
                            if (floatingActionButtonTimerStart != null) {
                              id = R.id.floatingActionButton_timerStop;
                              FloatingActionButton floatingActionButtonTimerStop = (FloatingActionButton) ViewBindings.findChildViewById(view,
                                  R.id.floatingActionButton_timerStop);
                              if (floatingActionButtonTimerStop != null) {
                                id = R.id.textView_preCount;
                                TextView textViewPreCount = (TextView) ViewBindings.findChildViewById(view, R.id.textView_preCount);
                                if (textViewPreCount != null) {
                                  id = R.id.textView_timer;
                                  TextView textViewTimer = (TextView) ViewBindings.findChildViewById(view, R.id.textView_timer);
                                  if (textViewTimer != null) {
                                    binding = new FragmentTimerBinding(rootLayout, linearLayoutEditTime, linearLayoutTimerButton,
                                        button10m, button1m, button30m, button3m,
                                        button5m, button60m, buttonCm, rootLayout, editTextHour,
                                        editTextMinute, editTextSecond, floatingActionButtonTimerStart, floatingActionButtonTimerStop,
                                        textViewPreCount, textViewTimer);

                                    // While running, only the controls switch to the running look;
                                    // otherwise the time is shown at once.
                                    if (MainService.isRunning) {
                                      setRunningState(true);
                                    } else {
                                      // A remainingTime of 0 is taken as unset and replaced by the
                                      // stored length.
                                      long timerLength = MainService.remainingTime == 0 ? AppPreferences.instance.getTimerLength() : MainService.remainingTime;
                                      MainService.remainingTime = timerLength;
                                      showTime(timerLength);
                                    }

                                    // The view starts outside edit mode.
                                    binding.LinearLayoutEditTime.setVisibility(View.GONE);

                                    binding.floatingActionButtonTimerStart.setOnTouchListener(touchListener);
                                    binding.floatingActionButtonTimerStop.setOnTouchListener(touchListener);
                                    binding.button1m.setOnClickListener(clickListener);
                                    binding.button3m.setOnClickListener(clickListener);
                                    binding.button5m.setOnClickListener(clickListener);
                                    binding.button10m.setOnClickListener(clickListener);
                                    binding.button30m.setOnClickListener(clickListener);
                                    binding.button60m.setOnClickListener(clickListener);
                                    binding.buttonCm.setOnClickListener(clickListener);

                                    AdManager adHelper = getMainActivity().adManager;
                                    String string = getString(R.string.ads_interstitial);
                                    adHelper.loadInterstitial(string, getMainActivity());
                                    ConstraintLayout root = binding.root;
                                    return root;
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onStart() {
    super.onStart();
    // Touch mode and click mode exclude each other: the unused listener is removed so the timer
    // text reacts through only one path.
    if (AppPreferences.instance.getTouchMode()) {
      binding.textViewTimer.setOnClickListener(null);
      binding.textViewTimer.setOnTouchListener(touchListener);
    } else {
      binding.textViewTimer.setOnTouchListener(null);
      binding.textViewTimer.setOnClickListener(clickListener);
    }

    // A running timer is left alone here; a stopped one is redrawn from remainingTime.
    if (!MainService.isRunning) showTime(MainService.remainingTime);

    binding.textViewTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppPreferences.instance.getTimeDisplaySize());
  }

  /**
   * Covers the six preset buttons and buttonCm.
   */
  public final void setButtonsEnabled(boolean enabled) {
    binding.button1m.setEnabled(enabled);

    binding.button3m.setEnabled(enabled);

    binding.button5m.setEnabled(enabled);

    binding.button10m.setEnabled(enabled);

    binding.button30m.setEnabled(enabled);

    binding.button60m.setEnabled(enabled);

    binding.buttonCm.setEnabled(enabled);
  }

  public final void toggleEditMode() {
    // Only leaves edit mode: with the edit row hidden it just marks the fragment ready.
    if (binding.LinearLayoutEditTime.getVisibility() != View.VISIBLE) {
      ready = true;
      return;
    }

    // Shows the timer text, three of the activity's floating buttons and the preset row again, and
    // hides the edit row.
    binding.textViewTimer.setVisibility(View.VISIBLE);
    getMainActivity().getBinding().floatingActionButtonKeepScreen.setVisibility(View.VISIBLE);
    getMainActivity().getBinding().floatingActionButtonTickOn.setVisibility(View.VISIBLE);
    getMainActivity().getBinding().floatingActionButtonMenu.setVisibility(View.VISIBLE);
    binding.LinearLayoutTimerButton.setVisibility(View.VISIBLE);
    binding.LinearLayoutEditTime.setVisibility(View.GONE);

    // The manager is resolved lazily on first use and may be null; a missing view passes a null
    // token.
    InputMethodManager inputMethodManager = (InputMethodManager) inputMethodManager$delegate.getValue();
    if (inputMethodManager != null) {
      View view = getView();
      inputMethodManager.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, 0);
    }

    // All three fields must hold text before any is parsed; with any field empty the stored length
    // is left as it was.
    if (!binding.editTextHour.getText().toString().isEmpty() && !binding.editTextMinute.getText().toString().isEmpty() && !binding.editTextSecond.getText().toString().isEmpty()) {
      int hour = Integer.parseInt(binding.editTextHour.getText().toString());
      int minute = Integer.parseInt(binding.editTextMinute.getText().toString());
      int second = Integer.parseInt(binding.editTextSecond.getText().toString());
      setTimerLength(getMilliseconds(hour, minute, second));
    }

    FloatingActionButton floatingActionButtonTimerStop = binding.floatingActionButtonTimerStop;
    MainActivity context = getMainActivity();
    floatingActionButtonTimerStop.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_stop));
  }

  // A leading minus and red seconds mark the last second and the overrun.
  public final Spanned formatTime(int hour, int minute, int second, int MS) {
    // For MS from 0 to 999 this test depends only on hour, minute and second all being zero or
    // less.
    boolean allZeroes = hour <= 0 && minute <= 0 && second <= 0 && MS <= 999;
    String format = (allZeroes ? "-" : "") + "<font color=\"" + getTextColor() + "\">%02d:%02d</font>" + getSeparator() + "<font color=\"" + (allZeroes ? "red" : timeColor) + "\">%02d</font>";
    // Absolute values are printed so a negative overrun shows as one leading minus, e.g. (0, 0,
    // -5, 200) renders -00:00, the separator, then a red 05; MS itself is not printed.
    Object[] args = new Object[]{
        Math.abs(hour),
        Math.abs(minute),
        Math.abs(second)
    };
    String it = String.format(format, Arrays.copyOf(args, args.length));
    return Utils.fromHtml(it);
  }

  public final void showTime(long timerLength) {
    // splitTime's four entries are passed as hour, minute, second and MS, and the pre-count view
    // is refreshed with every redraw.
    Integer[] it = Utils.splitTime(timerLength);
    TextView textViewTimer = binding.textViewTimer;
    textViewTimer.setText(formatTime(it[0], it[1], it[2], it[3]));
    updatePreCount();
  }

  public final boolean isTimerChanged() {
    // True whenever remainingTime differs from the stored length; start2 uses it to choose between
    // a fresh start and a resume, and updatePreCount to hide the pre-count.
    return MainService.remainingTime != AppPreferences.instance.getTimerLength();
  }

  public final void setRunningState(boolean started) {
    if (started) {
      FloatingActionButton floatingActionButtonTimerStart = binding.floatingActionButtonTimerStart;
      MainActivity context = getMainActivity();
      floatingActionButtonTimerStart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pause));

      binding.floatingActionButtonTimerStart.setContentDescription(getMainActivity().getString(R.string.widget_pause));

      // Orange marks a running pre-count; PreCountFinishedAction clears the flag before the real
      // start so the tint returns to primary.
      boolean alert = MainService.isPreCounting;
      binding.floatingActionButtonTimerStart.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getMainActivity(), alert ? R.color.orange : R.color.colorPrimary)));

      getMainActivity().setTabTimerIcon(1, true);

      setButtonsEnabled(false);
    } else {
      FloatingActionButton floatingActionButtonTimerStart2 = binding.floatingActionButtonTimerStart;
      MainActivity context3 = getMainActivity();
      floatingActionButtonTimerStart2.setImageDrawable(ContextCompat.getDrawable(context3, R.drawable.ic_play_arrow));

      binding.floatingActionButtonTimerStart.setContentDescription(getMainActivity().getString(R.string.widget_start));

      binding.floatingActionButtonTimerStart.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getMainActivity(), R.color.colorPrimary)));

      // A paused timer keeps the running tab icon and the preset buttons disabled; both reset only
      // once remainingTime matches the stored length again.
      if (!isTimerChanged()) {
        getMainActivity().setTabTimerIcon(1, false);

        setButtonsEnabled(true);
      }
    }
  }

  /**
   * Looked up through the activity on first access and null when the system service is not an
   * InputMethodManager.
   */
  public final Lazy inputMethodManager$delegate = Utils.lazy(new Function0<InputMethodManager>() {
    @Override
    public InputMethodManager invoke() {
      Object systemService = getMainActivity().getSystemService("input_method");
      return systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
    }
  });

  /**
   * Both listeners are built once per fragment and shared by every view they are attached to.
   */
  public final View.OnTouchListener touchListener = new TimerTouchListener(this);

  public final View.OnClickListener clickListener = new TimerClickListener(this, 2);

  @Override
  public void onTimerPageShown() {
    // Page changes and onPause close edit mode, which also commits a complete typed time.
    toggleEditMode();
  }

  @Override
  public void onTimerPageHidden() {
    toggleEditMode();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Released so the views can be freed; methods reading binding fail with NullPointerException
    // until onCreateView runs again.
    binding = null;
  }

  @Override
  public void onPause() {
    super.onPause();

    toggleEditMode();
  }

  @Override
  public boolean isReady() {
    return ready;
  }
}
