/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerListener), which no registry
 * serves. Written from the app's calls only.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * What a recognizer reports while it listens.
 */
public interface RecognizerListener {

    void onVolumeChanged(int volume);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
