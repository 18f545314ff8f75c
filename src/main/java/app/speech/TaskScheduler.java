package app.speech;

import kotlin.jvm.functions.Function0;

/** Runs a task on the main thread after a delay, as part of its owner's delayed work. */
public final class TaskScheduler {
    public static final TaskScheduler Companion = new TaskScheduler();

    /**
     * This replaces the owner's callback, and cancelling the owner also drops this task.
     */
    public void timer(UiHandlers owner, Function0 task, long delayMillis) {
        UiHandlers.PostDelayed.postDelayed(owner, task, delayMillis);
    }
}
