package binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of fragment_clock: its root and the clock text. */
public final class ClockBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout constraintLayout;
    public final View primaryView;
    /** How many views the layout binds beside its root. */
    public final int viewCount;

    /**
     * Views are stored as passed, and viewCount is not checked against the other views.
     */
    public ClockBinding(ConstraintLayout root, ConstraintLayout constraintLayout, View primaryView, int viewCount) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.primaryView = primaryView;
        this.viewCount = viewCount;
    }
}
