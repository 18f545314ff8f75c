/*
 * Receives the text-to-speech engine's setup results and per-utterance progress; UtteranceListener
 * forwards start, done and coded error events to it.
 */
package app.speech;

import java.util.Locale;

public interface TtsCallback {
    void onEngineReady();
    void onReady(Locale locale);
    void onListenerFailed();
    void onUtteranceDone(String utteranceId);
    void onUtteranceStart(String utteranceId);
    void onUtteranceError(String utteranceId, int errorCode);
    void onLanguageUnavailable();
    void onLanguageNotSupported();
    void onInitFailed();
}
