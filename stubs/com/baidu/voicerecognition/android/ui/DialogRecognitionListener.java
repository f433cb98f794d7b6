/*
 * Stand-in for the Baidu voice SDK
 * (com.baidu.voicerecognition.android.ui.DialogRecognitionListener), which no registry serves.
 */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

/**
 * Told the recognition results ("results_recognition": the candidate texts, best first).
 */
public interface DialogRecognitionListener {
    void onResults(Bundle results);
}
