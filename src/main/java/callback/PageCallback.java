package callback;

import listener.ClockListener;

/** The timer tab: told when it is shown and left, and whether its custom entry is closed. */
public interface PageCallback extends ClockListener {
    void onTimerPageShown();

    void onTimerPageHidden();

    /**
     * True once the custom entry is closed.
     */
    boolean isReady();
}
