// Stand-in for iFlytek's cloud speech synthesizer (its cloud service can't be had here): it keeps
// the parameters it is given and logs what it would speak, with them, instead of speaking.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        listener.onInit(ErrorCode.SUCCESS);
        return synthesizer;
    }

    /**
     * PARAMS with null clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Completes before returning here, while the SDK speaks asynchronously and reports progress
     * first.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        Log.i("SpeechSynthesizer", "speak \"" + text + "\" " + parameters);
        listener.onCompleted(null);
        return ErrorCode.SUCCESS;
    }
}
