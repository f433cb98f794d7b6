/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError), which no registry serves.
 * Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * Why recognition ended without a result.
 */
public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
