/*
 * Tests how the push receivers react to pushed messages and operation results, checked through
 * Robolectric's shadows rather than a real push service. Vibration is read from the vibrator
 * shadow, speech from lines logged under the SpeechSynthesizer tag, and shown messages from the
 * latest toast. Custom messages are shown through an activity, whether they arrive by a receiver
 * callback or by broadcast, and stop showing once that activity is destroyed. Alias, tag and
 * mobile-number results are expected as log lines. The local broadcaster delivers only to
 * receivers of the sent action, and only after the main looper runs.
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.welvinex.app.fda.assistant.jpush.LocalBroadcastManager;
import com.welvinex.app.fda.assistant.jpush.MyJPushMessageReceiver;
import com.welvinex.app.fda.assistant.jpush.MyReceiver;
import com.welvinex.app.fda.assistant.jpush.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application context serves the tests that need no activity; receivers get it directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every notification carries the same text, "new order", so the spoken line can be matched;
     * only the extras JSON varies, and an empty string stands for no extras at all.
     */
    private static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "new order";
        message.notificationExtras = extras;
        return message;
    }

    /**
     * Each message logged under SpeechSynthesizer counts as one utterance, in the order logged, so
     * the size of this list is how many times something was spoken.
     */
    private static List<String> spoken() {
        return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private ShadowVibrator vibrator() {
        return shadowOf(context.getSystemService(android.os.Vibrator.class));
    }

    @Test
    public void notificationVibratesAndSpeaksItsText() {
        // With vibrate and voice both 1, the test expects a 2000 ms vibration, exactly one
        // utterance of the content with the listed speech parameters, and the toast "播放完成"
        // afterwards.
        new PushMessageReceiver().onNotifyMessageArrived(context, notification("{\"vibrate\":1,\"voice\":1}"));
        assertEquals(2000, vibrator().getMilliseconds());
        assertEquals(1, spoken().size());
        String said = spoken().get(0);
        assertTrue(said, said.startsWith("speak \"new order\" {engine_type=cloud, voice_name=xiaomeng, speed=45, pitch=50, volume=50, stream_type=5,"));
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());

        // Flags of 0 and empty extras must speak nothing more, so the count stays at the 1 from
        // the first call.
        new PushMessageReceiver().onNotifyMessageArrived(context, notification("{\"vibrate\":0,\"voice\":0}"));
        new PushMessageReceiver().onNotifyMessageArrived(context, notification(""));
        assertEquals(1, spoken().size());
    }

    @Test
    public void myReceiverActsOnNotificationsAndKeepsBadIntentsIn() {
        // The broadcast path reads its flags from the EXTRA string: vibrate 1 with voice 0 must
        // vibrate without speaking.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"vibrate\":1,\"voice\":0}");
        new MyReceiver().onReceive(context, intent);
        assertTrue(vibrator().isVibrating());
        assertTrue(spoken().isEmpty());
        // With voice alone, the text to speak comes from the ALERT extra, since this intent
        // carries no notification object.
        new MyReceiver().onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"voice\":1}").putExtra("cn.jpush.android.ALERT", "new order"));
        assertTrue(spoken().get(0), spoken().get(0).startsWith("speak \"new order\""));

        // These two intents have empty and missing extras and no assertion of their own; the test
        // fails only if onReceive throws on them.
        new MyReceiver().onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.EXTRA", ""));
        new MyReceiver().onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        // A CONNECTION intent with CONNECTION_CHANGE true is expected to log a line ending in
        // "connected state change to true" under the JIGUANG-Example tag.
        new MyReceiver().onReceive(context, new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertTrue(ShadowLog.getLogsForTag("JIGUANG-Example").stream()
                .anyMatch(log -> log.msg.endsWith("connected state change to true")));
    }

    @Test
    public void customMessageIsShownByTheActivity() {
        Channel channel = new Channel();
        CustomMessage message = new CustomMessage();
        message.message = "stock low";
        message.extra = "{\"shop\":7}";
        // The receiver is handed the activity itself; idling the main looper runs whatever it
        // posted before the toast is read.
        new PushMessageReceiver().onMessage(channel.activity, message);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is one "message : " line plus one "extras : " line, each ending in a newline.
        assertEquals("message : stock low\nextras : {\"shop\":7}\n", ShadowToast.getTextOfLatestToast());

        // With empty extras the extras line is left out, so only the message line remains.
        message.extra = "";
        new PushMessageReceiver().onMessage(channel.activity, message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message : stock low\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyedActivityNoLongerShowsCustomMessages() {
        // A started MainActivity is what lets a message sent with the application context show a
        // toast at all.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        CustomMessage message = new CustomMessage();
        message.message = "stock low";
        new PushMessageReceiver().onMessage(context, message);
        shadowOf(Looper.getMainLooper()).idle();
        int shown = ShadowToast.shownToastCount();
        started.destroy();
        new PushMessageReceiver().onMessage(context, message);
        shadowOf(Looper.getMainLooper()).idle();
        // This asserts that the second message, sent after destroy, adds shown - 1 toasts; with
        // one toast so far, shown is 1 and the second message must add none.
        assertEquals(shown - 1, ShadowToast.shownToastCount() - shown);
    }

    @Test
    public void broadcastCustomMessageIsShownByTheActivity() {
        Channel channel = new Channel();
        // The broadcast form carries the text in MESSAGE and the extras in EXTRA and is expected
        // to give the same two-line toast as onMessage.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.putExtra("cn.jpush.android.MESSAGE", "route changed");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"route\":3}");
        new MyReceiver().onReceive(channel.activity, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message : route changed\nextras : {\"route\":3}\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operationResultsAreLogged() {
        // The argument order is errorCode, sequence, alias, tags, checkTag, tagCheckStateResult,
        // mobileNumber; each call fills only the field its operation reports.
        new PushMessageReceiver().onAliasOperatorResult(context, new JPushMessage(0, 1, "driver7", null, null, false, null));
        new MyJPushMessageReceiver().onTagOperatorResult(context, new JPushMessage(6002, 2, null, Collections.singleton("north"), null, false, null));
        new MyJPushMessageReceiver().onCheckTagOperatorResult(context, new JPushMessage(0, 3, null, null, "north", true, null));
        new PushMessageReceiver().onMobileNumberOperatorResult(context, new JPushMessage(0, 4, null, null, null, false, "13800000000"));
        List<String> logged = ShadowLog.getLogsForTag("JIGUANG-TagAliasHelper").stream().map(log -> log.msg).collect(Collectors.toList());
        // Code 0 logs "success" with the sequence, while 6002 logs "failed" with the error code;
        // the lines must come in the order of the calls.
        assertEquals(List.of("alias driver7 success, sequence:1", "tags [north] failed, errorCode:6002",
                "check tag north bound true success, sequence:3", "mobile number 13800000000 success, sequence:4"), logged);
    }

    @Test
    public void broadcasterDeliversOnlyToReceiversOfTheSentAction() {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        broadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add("a:" + intent.getAction());
            }
        }, new IntentFilter("test.A"));
        broadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add("b:" + intent.getAction());
            }
        }, new IntentFilter("test.B"));
        // sendBroadcast returns true because a receiver is registered for test.B, yet nothing is
        // heard until the main looper runs, so delivery is deferred.
        assertTrue(broadcaster.sendBroadcast(new Intent("test.B")));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the test.B receiver hears it; the test.A receiver gets nothing.
        assertEquals(List.of("b:test.B"), heard);
        // No receiver matches test.C, so sendBroadcast returns false.
        assertEquals(false, broadcaster.sendBroadcast(new Intent("test.C")));
    }
}
