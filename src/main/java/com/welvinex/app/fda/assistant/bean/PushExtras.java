package com.welvinex.app.fda.assistant.bean;

/**
 * A notification's extras: 1 to vibrate, 1 to speak its text.
 */
public class PushExtras {
    /**
     * A field left out keeps Java's default 0.
     */
    private int vibrate;
    private int voice;

    public int getVibrate() {
        return vibrate;
    }

    public int getVoice() {
        return voice;
    }
}
