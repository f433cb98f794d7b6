/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult), which no registry
 * serves. Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * Recognized text, as the result string (JSON) the recognizer returns.
 */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
