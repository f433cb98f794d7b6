/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError), which no registry serves.
 * Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * Why recognition ended without a result.
 */
public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
