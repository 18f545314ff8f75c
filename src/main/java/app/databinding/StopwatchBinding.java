/*
 * Holds the stopwatch screen's views as final fields; the class finds no views itself, and the
 * caller passes each one in.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of fragment_stopwatch, named after their ids. */
public final class StopwatchBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout constraintLayout;
    public final FloatingActionButton floatingActionButtonStopwatchStart;
    public final FloatingActionButton floatingActionButtonStopwatchStop;
    public final TextView textViewPreCount;
    public final TextView textViewStopwatch;

    /**
     * Arguments go start, stop, then the pre-count text and the stopwatch text; swapping the two
     * buttons or the two texts compiles but binds the wrong views.
     */
    public StopwatchBinding(ConstraintLayout root, ConstraintLayout constraintLayout, FloatingActionButton start,
                            FloatingActionButton stop, TextView preCount, TextView stopwatch) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.floatingActionButtonStopwatchStart = start;
        this.floatingActionButtonStopwatchStop = stop;
        this.textViewPreCount = preCount;
        this.textViewStopwatch = stopwatch;
    }
}
