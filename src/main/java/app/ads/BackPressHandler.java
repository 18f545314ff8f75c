package app.ads;

/** A screen that decides what the back key does: the quit dialog, or leaving at once. */
public interface BackPressHandler {
    void showExitAdDialog();

    void exitApp();

    /**
     * Whether the back key is handled at all right now.
     */
    boolean isBackPressEnabled();
}
