/*
 * Dispatches clicks for three kinds of owner, chosen by mode. Mode 0 serves the finish dialog's
 * quit button: it clears AdManager's static rewarded, interstitial and banner references and calls
 * the dialog's resetAds. Mode 1 serves the main activity's tick button, which switches tick sound
 * and tick speech together and starts or shuts down the speaker to match. Any other mode serves a
 * TimerFragment and branches again on the clicked view's ID: preset buttons set a fixed length,
 * button_cm opens three editable time fields, and the timer text starts or pauses the timer.
 */
package app.tts.settings;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;

import app.speech.AdManager;
import androidx.core.content.ContextCompat;
import databinding.FragmentTimerBinding;
import app.timer.support.AppPreferences;
import service.ServiceHolder;
import timer.NextFieldWatcher;
import app.timer.DelayedTask;
import app.timer.StartPauseAction;
import app.timer.TimerFragment;
import util.Utils;

public final class TimerClickListener implements View.OnClickListener {
    // 0: owner is a FinishDialogFragment, 1: a MainActivity, otherwise a TimerFragment
    public final int mode;
    public final Object owner;

    public TimerClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FinishDialogFragment finishDialogFragment = (FinishDialogFragment) this.owner;
                Utils.checkNotNullParameter(finishDialogFragment, "this$0");
                // All three static ad references are nulled before resetAds is called, so resetAds
                // sees empty ad slots.
                AdManager.rewardedAd = null;
                AdManager.interstitialAd = null;
                AdManager.bannerView = null;
                finishDialogFragment.resetAds();
                return;
            case 1:
                MainActivity obj = (MainActivity) this.owner;
                Utils.checkNotNullParameter(obj, "this$0");
                AppPreferences ins = AppPreferences.instance;
                boolean z;
                String string2;
                String str;
                // Both settings switch as one. Only when both are off are both turned on; if
                // either is on, both go off. E.g. sound on with speech off takes the else branch
                // and ends with both off.
                if (!ins.getTickSound() && !ins.getTickSpeech()) {
                    MainService mainService = ServiceHolder.mainService;
                    AppPreferences prefs = AppPreferences.instance;
                    prefs.preferences.edit().putBoolean("key_tickSound", true).apply();
                    prefs.preferences.edit().putBoolean("key_tickSpeech", true).apply();
                    // The speaker is started only with a running service, which it reports to.
                    if (mainService != null) {
                        Utils.speaker.init(prefs.preferences.getString("key_speechEngine", null), prefs.getSpeechLang(), mainService);
                    }
                    // The state shown is read back from tick sound alone, which apply() has
                    // already updated in memory.
                    z = ins.getTickSound();
                    string2 = obj.getString(R.string.toast_tickOn);
                    str = "getString(R.string.toast_tickOn)";
                } else {
                    ins.preferences.edit().putBoolean("key_tickSound", false).apply();
                    ins.preferences.edit().putBoolean("key_tickSpeech", false).apply();
                    // Turning off shuts the speaker down whether or not the service is running.
                    Utils.speaker.shutdown();
                    z = ins.getTickSound();
                    string2 = obj.getString(R.string.toast_tickOff);
                    str = "getString(R.string.toast_tickOff)";
                }
                Utils.checkNotNullExpressionValue(string2, str);
                FloatingActionButton floatingActionButton2 = obj.getBinding().floatingActionButtonTickOn;
                Utils.checkNotNullExpressionValue(floatingActionButton2, "binding.floatingActionButtonTickOn");
                obj.showToggleState(z, string2, floatingActionButton2);
                return;
            default:
                // A nested switch on the view ID lets one listener instance serve every timer
                // button.
                TimerFragment obj2 = (TimerFragment) this.owner;
                Utils.checkNotNullParameter(obj2, "this$0");
                switch (view.getId()) {
                    // Each preset passes the minute count from its ID times 60000, e.g. button_10m
                    // gives 10 × 60000 = 600000 and button_60m gives 3600000.
                    case R.id.button_10m:
                        obj2.setTimerLength(600000);
                        return;
                    case R.id.button_1m:
                        obj2.setTimerLength(60000);
                        return;
                    case R.id.button_30m:
                        obj2.setTimerLength(1800000);
                        return;
                    case R.id.button_3m:
                        obj2.setTimerLength(180000);
                        return;
                    case R.id.button_5m:
                        obj2.setTimerLength(300000);
                        return;
                    case R.id.button_60m:
                        obj2.setTimerLength(3600000);
                        return;
                    case R.id.button_cm:
                        // Manual entry: ready is cleared first, the countdown text, timer buttons
                        // and the activity's three floating buttons are hidden, and the edit row
                        // is shown, prefilled from the stored length.
                        obj2.ready = false;
                        // hours, minutes and seconds of the stored timer length
                        Integer[] field = Utils.splitDuration(AppPreferences.instance.getTimerLength());
                        FragmentTimerBinding fragmentTimerBinding = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding);
                        fragmentTimerBinding.textViewTimer.setVisibility(8);
                        FragmentTimerBinding fragmentTimerBinding2 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding2);
                        fragmentTimerBinding2.LinearLayoutTimerButton.setVisibility(8);
                        // These floating buttons belong to the main activity's binding, so they
                        // are reached through getMainActivity.
                        FloatingActionButton floatingActionButton = obj2.getMainActivity().getBinding().floatingActionButtonKeepScreen;
                        Utils.checkNotNullExpressionValue(floatingActionButton, "mainActivity.binding.flo…ingActionButtonKeepScreen");
                        floatingActionButton.setVisibility(8);
                        FloatingActionButton floatingActionButton4 = obj2.getMainActivity().getBinding().floatingActionButtonTickOn;
                        Utils.checkNotNullExpressionValue(floatingActionButton4, "mainActivity.binding.floatingActionButtonTickOn");
                        floatingActionButton4.setVisibility(8);
                        FloatingActionButton floatingActionButton5 = obj2.getMainActivity().getBinding().floatingActionButtonMenu;
                        Utils.checkNotNullExpressionValue(floatingActionButton5, "mainActivity.binding.floatingActionButtonMenu");
                        floatingActionButton5.setVisibility(8);
                        FragmentTimerBinding fragmentTimerBinding3 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding3);
                        fragmentTimerBinding3.LinearLayoutEditTime.setVisibility(0);
                        FragmentTimerBinding fragmentTimerBinding4 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding4);
                        // %02d pads each part to two digits, e.g. 1 hour 5 minutes 0 seconds fills
                        // "01", "05" and "00". Each field's text is set before its watcher and
                        // filter are attached, so the prefill neither reaches the NextFieldWatcher
                        // nor passes the range check.
                        fragmentTimerBinding4.editTextHour.setText(String.format("%02d", Arrays.copyOf(new Object[]{field[0]}, 1)));
                        FragmentTimerBinding fragmentTimerBinding5 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding5);
                        EditText editText = fragmentTimerBinding5.editTextMinute;
                        FragmentTimerBinding fragmentTimerBinding6 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding6);
                        EditText editText2 = fragmentTimerBinding6.editTextHour;
                        Utils.checkNotNullExpressionValue(editText, "binding.editTextMinute");
                        // Each watcher is given the next field, so hour leads to minute and minute
                        // to second; the seconds field, being last, gets no watcher.
                        editText2.addTextChangedListener(new NextFieldWatcher(editText));
                        editText2.setSelectAllOnFocus(true);
                        InputFilter[] inputFilterArr = new InputFilter[1];
                        // The fragment's RangeInputFilter limits hours to 0 through 99; minutes
                        // and seconds below are limited to 0 through 59.
                        inputFilterArr[0] = obj2.new RangeInputFilter(0.0, 99.0);
                        editText2.setFilters(inputFilterArr);
                        // post runs DelayedTask on a later turn of the UI thread's message queue,
                        // after this handler returns.
                        editText2.post(new DelayedTask(editText2, obj2, 0));
                        FragmentTimerBinding fragmentTimerBinding7 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding7);
                        fragmentTimerBinding7.editTextMinute.setText(String.format("%02d", Arrays.copyOf(new Object[]{field[1]}, 1)));
                        FragmentTimerBinding fragmentTimerBinding8 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding8);
                        EditText editText3 = fragmentTimerBinding8.editTextSecond;
                        FragmentTimerBinding fragmentTimerBinding9 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding9);
                        EditText editText4 = fragmentTimerBinding9.editTextMinute;
                        Utils.checkNotNullExpressionValue(editText3, "binding.editTextSecond");
                        editText4.addTextChangedListener(new NextFieldWatcher(editText3));
                        editText4.setSelectAllOnFocus(true);
                        InputFilter[] inputFilterArr2 = new InputFilter[1];
                        inputFilterArr2[0] = obj2.new RangeInputFilter(0.0, 59.0);
                        editText4.setFilters(inputFilterArr2);
                        FragmentTimerBinding fragmentTimerBinding10 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding10);
                        fragmentTimerBinding10.editTextSecond.setText(String.format("%02d", Arrays.copyOf(new Object[]{field[2]}, 1)));
                        FragmentTimerBinding fragmentTimerBinding11 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding11);
                        EditText editText5 = fragmentTimerBinding11.editTextSecond;
                        editText5.setSelectAllOnFocus(true);
                        InputFilter[] inputFilterArr3 = new InputFilter[1];
                        inputFilterArr3[0] = obj2.new RangeInputFilter(0.0, 59.0);
                        editText5.setFilters(inputFilterArr3);
                        FragmentTimerBinding fragmentTimerBinding12 = obj2.binding;
                        Utils.checkNotNull(fragmentTimerBinding12);
                        MainActivity activity = obj2.getMainActivity();
                        // While editing, the stop button shows a back arrow instead of its usual
                        // icon.
                        fragmentTimerBinding12.floatingActionButtonTimerStop.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
                        return;
                    case R.id.textView_timer:
                        // Tapping the time display launches StartPauseAction for the fragment
                        // through Utils.launch.
                        Utils.launch(new StartPauseAction(obj2));
                        return;
                    default:
                        // Any other view ID is ignored.
                        return;
                }
        }
    }
}
