/*
 * Clock screen that inflates a layout holding one TextView. On each time update while tab 0 is
 * selected, it writes hours and minutes in the base text color, then the separator, then seconds
 * in timeColor, all as HTML. On resume and pause it starts and cancels the service's clock ticker,
 * after the base class has registered or removed the time receiver. On each start it applies the
 * saved text size.
 */
package app.timer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rallenix.tickingclock.R;
import com.rallenix.tickingclock.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import binding.ClockBinding;
import app.timer.support.AppPreferences;
import support.Helpers;
import androidx.viewbinding.ViewBindings;

public final class ClockFragment extends BaseClockFragment {
    /**
     * Non-null only between onCreateView and onDestroyView, so methods that read it must run in
     * that span.
     */
    public ClockBinding binding;

    @Override
    public void onTimeChanged(ArrayList<Integer> arrayList) {
        // Updates are ignored on other tabs, and when the list is not exactly hours, minutes and
        // seconds.
        if (MainActivity.selectedTab == 0 && arrayList.size() == 3) {
            ClockBinding clockBinding = this.binding;
            Helpers.checkNotNull(clockBinding);
            TextView textView = (TextView) clockBinding.primaryView;
            // Example: [9, 5, 7] in landscape under the black theme shows 09:05 in #dddddd, a
            // colon, then 07 in timeColor; in portrait a <br> puts the seconds on their own line.
            String template = "<font color=\"" + getTextColor() + "\">%02d:%02d</font>" + getSeparator() + "<font color=\""
                    + this.timeColor + "\">%02d</font>";
            Object[] arrayOfObject = {arrayList.get(0), arrayList.get(1), arrayList.get(2)};
            String format = String.format(template, Arrays.copyOf(arrayOfObject, 3));
            Helpers.checkExpressionValueIsNotNull(format, "format(format, *args)");
            textView.setText(Helpers.fromHtml(format));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Helpers.checkParameterIsNotNull(layoutInflater, "inflater");
        // Inflated without attaching, because the fragment manager adds the returned root itself.
        View inflateView = layoutInflater.inflate(R.layout.fragment_clock, viewGroup, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflateView;
        int id = R.id.textView_clock;
        // A layout without textView_clock ends in the NullPointerException below, which names that
        // resource.
        TextView textView = ViewBindings.findChildViewById(inflateView, R.id.textView_clock);
        if (textView != null) {
            this.binding = new ClockBinding(constraintLayout, constraintLayout, textView, 1);
            Helpers.checkExpressionValueIsNotNull(constraintLayout, "binding.root");
            return constraintLayout;
        }
        String resourceName = inflateView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after the base onPause has removed the receiver; CancelTicker itself leaves the
        // ticker running while tab 0 is selected.
        Helpers.withService(CancelTicker.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // StartTicker makes the service schedule the clock again.
        Helpers.withService(StartTicker.INSTANCE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so the binding exists here. Unit 2 is
        // TypedValue.COMPLEX_UNIT_SP, so the saved size is read in scaled pixels.
        ClockBinding clockBinding = this.binding;
        Helpers.checkNotNull(clockBinding);
        ((TextView) clockBinding.primaryView).setTextSize(2, AppPreferences.instance.getTimeDisplaySize());
    }
}
