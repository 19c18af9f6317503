/*
 * Holds pending Flutter MethodChannel results by call name so that plugins can answer
 * asynchronously. A caller registers the Result under a name, and a plugin later calls success or
 * failure with that name. Each Result is answered at most once and then dropped; an unknown or
 * already answered name is only logged.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public class ResultDispatcher {
    public interface MethodHandler{
        void handleMethod(String name, Bundle args);
    }
    private static ResultDispatcher instance;
    private final String tag = "MethodHandleProxy";
    private MethodChannel.Result lastResult = null;
    private Bundle lastBundle = null;
    private Map<String, MethodChannel.Result> pendingResults;

    public ResultDispatcher(){
        this.pendingResults = new HashMap<String, MethodChannel.Result>();
    }

    public static synchronized ResultDispatcher getInstance(){
        if(instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    private MethodChannel.Result getPendingResult(String callName) {
        return pendingResults.get(callName);
    }

    /**
     * Returns false and keeps the existing entry when the name is already pending, so two
     * concurrent calls cannot share one name.
     */
    public boolean register(String callName, MethodChannel.Result pendingResult) {
        if (pendingResults.containsKey(callName)) {
            return false;
        }
        pendingResults.put(callName, pendingResult);
        return true;
    }

    public synchronized void success(String callName, Object result) {
        Log.d(tag, String.format("method = %s: result success!", callName));
        MethodChannel.Result pendingResult = getPendingResult(callName);
        if (pendingResult != null) {
            pendingResult.success(result);
            pendingResults.remove(callName);
        }
    }

    public synchronized void failure(String callName) {
        Log.d(tag, String.format("method = %s: result failure!", callName));
        MethodChannel.Result pendingResult = getPendingResult(callName);
        if (pendingResult != null) {
            // Failure is reported as a normal result of "0", not as a channel error, so the Dart
            // side must check the value.
            pendingResult.success("0");
            pendingResults.remove(callName);
        }
    }
}
