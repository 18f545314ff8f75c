package app.ads;

import app.speech.AdManager;

/** Leaving settings starts from a clear ad state, so the ticks are not left quiet. */
final class TimerSupport {
    static void reset() {
        // After this, AdManager reads as not yet initialized.
        AdManager.adsInitialized = false;
    }
}
