/*
 * Drives the appUpdate channel method against a local HTTP server that serves a small fixed
 * package. The tests cover three cases: the storage permission already held, missing and granted
 * later, and denied. They check the channel answer, the update dialog and the downloaded bytes.
 * Permission results are fed in through the activity's onRequestPermissionsResult, the same way
 * the system delivers them.
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private static final byte[] PACKAGE = "the new app".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String url;

    @Before
    public void serveUpdate() throws Exception {
        // Port 0 lets the system pick a free port; the real port is then read back into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, PACKAGE.length);
            exchange.getResponseBody().write(PACKAGE);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Waits up to 500 times 10 ms, about five seconds, for the first VersionChecker log entry and
     * returns the expected file path even if none arrives; the file's content check that follows
     * is the real assertion.
     */
    private File awaitDownload(Channel channel) throws InterruptedException {
        File file = new File(channel.activity.getFilesDir(), "app.apk");
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("VersionChecker").isEmpty(); i++) {
            Thread.sleep(10);
        }
        return file;
    }

    @Test
    public void heldPermissionStartsTheDownloadAndAnswersOne() throws Exception {
        Channel channel = new Channel();
        // Granting before the call makes the plugin skip the permission request, so the answer
        // comes straight away.
        shadowOf(channel.activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        channel.call("appUpdate", Channel.args("txturl", url, "content", "bug fixes"));
        assertEquals("1", channel.awaitAnswer());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the fixed text the plugin uses; its message is the "content"
        // argument.
        assertEquals("更新", shadowOf(dialog).getTitle().toString());
        assertEquals("bug fixes", shadowOf(dialog).getMessage().toString());
        assertEquals("the new app", new String(Files.readAllBytes(awaitDownload(channel).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingPermissionWaitsForTheUserThenTheGrantStartsOneDownload() throws Exception {
        Channel channel = new Channel();
        channel.call("appUpdate", Channel.args("txturl", url, "content", "bug fixes"));
        // Draining the main looper shows that no answer is sent while the permission request is
        // still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel.answers.isEmpty());
        // 123 is the request code the plugin uses for this permission; the later result is sent
        // with the same code.
        assertEquals(123, shadowOf(channel.activity).getLastRequestedPermission().requestCode);

        // The grant is applied to the shadow first, so a check the plugin makes on the permission
        // result sees it as held.
        shadowOf(channel.activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        channel.activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("1", channel.awaitAnswer());
        assertEquals("the new app", new String(Files.readAllBytes(awaitDownload(channel).toPath()), StandardCharsets.UTF_8));
        // The pause gives any second download or dialog time to appear before the test asserts
        // that only one dialog was shown.
        Thread.sleep(200);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void deniedPermissionAnswersZero() throws Exception {
        Channel channel = new Channel();
        channel.call("appUpdate", Channel.args("txturl", url, "content", "bug fixes"));
        // -1 is a denial result; the answer "0" comes with no dialog.
        channel.activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("0", channel.awaitAnswer());
        assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
    }
}
