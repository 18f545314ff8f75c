/*
 * Holds the timer screen's views as final fields: two inner layouts, six preset buttons, an image
 * button, three edit fields for hours, minutes and seconds, start and stop buttons, and two text
 * views. Nothing is looked up here, and the caller passes every view.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of fragment_timer, named after their ids. */
public final class FragmentTimerBinding {
    public final ConstraintLayout root;
    public final LinearLayoutCompat LinearLayoutEditTime;
    public final LinearLayoutCompat LinearLayoutTimerButton;
    public final Button button10m;
    public final Button button1m;
    public final Button button30m;
    public final Button button3m;
    public final Button button5m;
    public final Button button60m;
    public final ImageButton buttonCm;
    public final ConstraintLayout constraintLayout;
    /**
     * Hours, minutes and seconds are three separate edit fields, so a length typed by hand is
     * split across them.
     */
    public final EditText editTextHour;
    public final EditText editTextMinute;
    public final EditText editTextSecond;
    public final FloatingActionButton floatingActionButtonTimerStart;
    public final FloatingActionButton floatingActionButtonTimerStop;
    public final TextView textViewPreCount;
    public final TextView textViewTimer;

    /**
     * The preset buttons come in the order 10m, 1m, 30m, 3m, 5m, 60m, not by length. Each has the
     * same type, as do the three edit fields and the two text views, so passing any of them in
     * another order compiles but binds fields to the wrong views.
     */
    public FragmentTimerBinding(ConstraintLayout root, LinearLayoutCompat editTime, LinearLayoutCompat timerButton,
                                Button button10m, Button button1m, Button button30m, Button button3m, Button button5m,
                                Button button60m, ImageButton buttonCm, ConstraintLayout constraintLayout,
                                EditText editTextHour, EditText editTextMinute, EditText editTextSecond,
                                FloatingActionButton timerStart, FloatingActionButton timerStop,
                                TextView textViewPreCount, TextView textViewTimer) {
        this.root = root;
        this.LinearLayoutEditTime = editTime;
        this.LinearLayoutTimerButton = timerButton;
        this.button10m = button10m;
        this.button1m = button1m;
        this.button30m = button30m;
        this.button3m = button3m;
        this.button5m = button5m;
        this.button60m = button60m;
        this.buttonCm = buttonCm;
        this.constraintLayout = constraintLayout;
        this.editTextHour = editTextHour;
        this.editTextMinute = editTextMinute;
        this.editTextSecond = editTextSecond;
        this.floatingActionButtonTimerStart = timerStart;
        this.floatingActionButtonTimerStop = timerStop;
        this.textViewPreCount = textViewPreCount;
        this.textViewTimer = textViewTimer;
    }
}
