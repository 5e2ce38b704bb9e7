/*
 * Voice recognizer contract: start or stop recognition, query the recognizing, speaking and ending
 * states, read the recognized text, and register a dismiss callback.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import com.cyralin.eastfirst.common.net.http.DataCallback2;

public interface VoiceInteractor {
    void startRecognize();

    void stopRecognize();

    boolean isRecognizing();

    boolean isSpeaking();

    boolean isEnding();

    String getRecognizedText();

    public void setDismissListener(DataCallback2<AvailabilityCheck> callback);
}
