package clock;

import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import util.Utils;

/**
 * Mode 0 is the clock's tick, run each second: it broadcasts {hour, minute, second}. Mode 1 is the
 * stopwatch's, run every 10 ms: it keeps the elapsed time in stopwatchTime and broadcasts
 * {h, m, s, ms}. Each whole second plays the tick and speaks while its tab is shown and no call is
 * on.
 */
public final class ClockRunnable implements Runnable {
    public final MainService service;
    public final int mode;
    private long lastSecond = -1;

    public ClockRunnable(MainService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        int tab;
        Integer[] time;
        if (mode == 0) {
            Calendar calendar = Calendar.getInstance();
            // The latest reading is also left on the service.
            service.calendar = calendar;
            tab = 0;
            time = new Integer[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
        } else {
            if (service.stopwatchRunnable != this) {
                // A newer stopwatch tick took over; throwing ends this one's schedule.
                throw new IllegalStateException("replaced");
            }
            if (!MainService.isStopwatchActive) {
                // While paused, there is no broadcast, sound or speech, but the schedule keeps
                // running.
                return;
            }
            // Wall-clock time since stopwatchBaseTime. For example, base 1 000 and now 62 500 give
            // 61 500 ms, which is second 61.
            MainService.stopwatchTime = System.currentTimeMillis() - MainService.stopwatchBaseTime;
            tab = 2;
            time = Utils.splitTime(MainService.stopwatchTime);
        }
        service.sendTimeBroadcast(new ArrayList<>(Arrays.asList(time)));
        // The clock uses the second of the minute, while the stopwatch uses whole seconds elapsed.
        // At a 10 ms rate, lastSecond limits sound to once a second.
        long second = mode == 0 ? time[2] : MainService.stopwatchTime / 1000;
        if (second != lastSecond) {
            lastSecond = second;
            // The broadcast always goes out; sound and speech only happen for the shown tab.
            if (MainActivity.selectedTab == tab && !service.isInCall()) {
                service.playTickSound(time[2]);
                service.speakTime(time[1], time[2]);
            }
        }
    }
}
