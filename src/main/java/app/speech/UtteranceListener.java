/*
 * Adapts UtteranceProgressListener to TtsCallback by forwarding utterance start, completion and
 * coded errors along with their utterance id.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.NonNull;

public final class UtteranceListener extends UtteranceProgressListener {
    public final TtsCallback listener;

    public UtteranceListener(TtsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(@NonNull String utteranceId) {
        listener.onUtteranceStart(utteranceId);
    }

    @Override
    public void onDone(@NonNull String utteranceId) {
        listener.onUtteranceDone(utteranceId);
    }

    /**
     * Left empty, so only the overload that carries an error code reaches the listener.
     */
    @Override
    public void onError(@NonNull String utteranceId) {

    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        super.onError(utteranceId, errorCode);
        listener.onUtteranceError(utteranceId, errorCode);
    }
}
