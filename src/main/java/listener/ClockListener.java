package listener;

import java.util.ArrayList;

/** Hears the time that MainService broadcasts: {h, m, s} for the clock, {h, m, s, ms} otherwise. */
public interface ClockListener {
    /**
     * The list arrives as broadcast, with three values or four.
     */
    void onTimeChanged(ArrayList<Integer> time);
}
