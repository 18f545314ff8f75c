package app.speech;

import java.util.Locale;

public interface TtsCallback {
    void onAdDismissed();
    void setLocale(Locale locale);
    void release();
    void onUtteranceDone(String utteranceId);
    void onUtteranceStart(String utteranceId);
    void onUtteranceError(String utteranceId, int errorCode);
    void onAdShown();
    void onAdFailed();
    void stop();
}
