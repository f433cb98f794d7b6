/*
 * Stand-in for the Baidu voice SDK (com.baidu.voicerecognition.android.VoiceRecognitionConfig),
 * which no registry serves. Written from the app's calls only: it keeps the settings.
 */
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

    private int prop;
    private String language;
    private boolean nluEnabled;
    private boolean voicePowerEnabled;
    private int beginSoundEffect;
    private int endSoundEffect;
    private int sampleRate;

    public void setProp(int prop) {
        this.prop = prop;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void enableNLU() {
        this.nluEnabled = true;
    }

    public void enableVoicePower(boolean enable) {
        this.voicePowerEnabled = enable;
    }

    public void enableBeginSoundEffect(int soundResId) {
        this.beginSoundEffect = soundResId;
    }

    public void enableEndSoundEffect(int soundResId) {
        this.endSoundEffect = soundResId;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
