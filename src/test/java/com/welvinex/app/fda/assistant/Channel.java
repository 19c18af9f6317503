/*
 * Starts a MainActivity under Robolectric and sends calls on the assistant channel through the
 * Flutter engine's DartExecutor, as the Dart side would. Every answer, whether success, error or
 * not implemented, is added to one list, and awaitAnswer takes the oldest one.
 */
package com.welvinex.app.fda.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Test helper: the started MainActivity, and channel calls sent as the Dart side sends them.
 */
class Channel {
    /**
     * setup runs the activity through create, start and resume, so its engine and channel handler
     * exist before the first call.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final List<Object> answers = new ArrayList<>();

    /**
     * Pairs consecutive strings as key and value, so args("a", "1") gives {a=1}; an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> args(String... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }

    void call(String method, Object args) {
        activity.getFlutterEngine().getDartExecutor().invokeMethod("com.welvinex.tool.dev/assistant",
                new MethodCall(method, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.add(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Only the error code is kept, which for a refused duplicate call is the
                        // method name.
                        answers.add("error " + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                        answers.add("not implemented");
                    }
                });
    }

    /** Runs the main looper until an answer comes, or fails after ten seconds. */
    Object awaitAnswer() throws InterruptedException {
        // The deadline is checked before each pass, so a missing answer fails with "no answer"
        // rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer");
            }
            // Idling runs the main-thread tasks that deliver results, and the sleep gives
            // background work time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Removes the oldest answer, so successive calls are matched to answers in the order they
        // arrived.
        return answers.remove(0);
    }
}
