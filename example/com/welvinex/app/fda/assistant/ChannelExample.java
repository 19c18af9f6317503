package com.welvinex.app.fda.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The start: builds MainActivity as the host does, then, in the Dart side's place, sends one call
 * on the assistant channel and prints the answer.
 * mvn -q test -Dtest=ChannelExample -Dmethod=permissions -Dargs='{"permission":"camerapermissions"}'
 * An object or list among the arguments goes over as its JSON text, as the Dart side encodes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    @Test
    public void run() throws InterruptedException {
        // Android's default hostname verifier, which the OSS SDK asks for; the JVM's refuses every host
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        // Built the same way as in the tests, so the engine and the assistant channel's handler
        // are in place before the call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Gson gson = new Gson();
        Map<String, Object> args = new LinkedHashMap<>();
        // Gson reads JSON numbers as Double, objects as maps and lists as lists; strings pass
        // through as they are.
        Map<?, ?> given = gson.fromJson(System.getProperty("args", "{}"), Map.class);
        for (Map.Entry<?, ?> entry : given.entrySet()) {
            Object value = entry.getValue();
            // Anything not a string goes back to JSON text, so {"entity":{"title":"A"}} sends
            // entity as {"title":"A"}.
            args.put((String) entry.getKey(), value instanceof String ? value : gson.toJson(value));
        }
        // A one-slot array so the anonymous Result can store the answer.
        String[] answer = new String[1];
        activity.getFlutterEngine().getDartExecutor().invokeMethod("com.welvinex.tool.dev/assistant",
                new MethodCall(System.getProperty("method", "permissions"), args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = String.valueOf(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = "error " + errorCode + ": " + errorMessage;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "not implemented";
                    }
                });
        // Plugin answers arrive as main-looper tasks, so the loop keeps idling the looper; -Dwait
        // sets the limit in milliseconds, 30000 by default.
        long end = System.currentTimeMillis() + Long.getLong("wait", 30000);
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout prints "(none yet)" instead of failing the run.
        System.out.println("answer: " + (answer[0] == null ? "(none yet)" : answer[0]));
    }
}
