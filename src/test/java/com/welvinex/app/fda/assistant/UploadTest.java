/*
 * Tests OSS uploads and the photo-edit popup against a local ObjectStorageServer standing in for
 * the bucket host. Before each test, JVM-wide HTTPS settings send every request through that
 * server as a proxy and trust its key store, and they are cleared after. stored() reads an object
 * back over its own TLS context and proxy, so each test can compare bytes or image size with what
 * was uploaded. The tests cover a plain file upload, missing input, and a crop flow in the popup
 * that must save and store the preview, plus back, a failed save and a stopped server, each
 * answering "0".
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.welvinex.app.fda.assistant.oss.OssUploader;

import okhttp3.internal.tls.OkHostnameVerifier;
import ossserver.ObjectStorageServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Requests to this host reach the local server through the proxy, which serves the object
     * stored under the key that follows the slash.
     */
    static final String BUCKET_HOST = "https://" + OssUploader.BUCKET + ".oss-cn-beijing.aliyuncs.com/";
    /**
     * The same file is handed to the server and used as the trust store, so clients accept the
     * server's certificate.
     */
    private final File keyStore = new File("target/oss-test.p12");
    private ObjectStorageServer storage;

    @Before
    public void startStorage() throws Exception {
        // The server is created with port 0, and the port it really uses is read back through
        // getPort().
        storage = new ObjectStorageServer(0, keyStore);
        // These properties are JVM-wide, so every HTTPS connection the upload code opens goes
        // through the local server and trusts its key store.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(storage.getPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ObjectStorageServer.PASSWORD);
        // Android's default hostname verifier, which the OSS SDK asks for; the JVM's refuses every host
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @After
    public void stopStorage() throws Exception {
        storage.stop();
        // The properties are cleared so later tests in the same JVM are not sent through a stopped
        // proxy.
        for (String name : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"}) {
            System.clearProperty(name);
        }
    }

    byte[] stored(String key) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            trusted.load(in, ObjectStorageServer.PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", storage.getPort()));
        HttpsURLConnection connection = (HttpsURLConnection) new URL(BUCKET_HOST + key).openConnection(proxy);
        connection.setSSLSocketFactory(tls.getSocketFactory());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void fileIsStoredUnderItsKey() throws Exception {
        Channel channel = new Channel();
        File file = new File(channel.activity.getCacheDir(), "delivery.txt");
        Files.write(file.toPath(), "12 boxes".getBytes(StandardCharsets.UTF_8));
        channel.call("ossUpload", Channel.args("path", file.getPath(), "url", "receipts/0042.txt"));
        // "1" means the upload succeeded, and the stored bytes must match the file exactly.
        assertEquals("1", channel.awaitAnswer());
        assertArrayEquals("12 boxes".getBytes(StandardCharsets.UTF_8), stored("receipts/0042.txt"));
    }

    @Test
    public void missingFileOrArgumentsAnswerZero() throws Exception {
        Channel channel = new Channel();
        // A path that does not exist and null arguments must both answer "0".
        channel.call("ossUpload", Channel.args("path", "/no/such/file", "url", "receipts/none.txt"));
        assertEquals("0", channel.awaitAnswer());
        channel.call("ossUpload", null);
        assertEquals("0", channel.awaitAnswer());
    }

    /**
     * A 40 by 20 blue JPEG in the cache directory is the photo every popup test edits.
     */
    private static File photo(Channel channel) throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(channel.activity.getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static PopupWindow popup(Channel channel, File photo, String key) {
        channel.call("photoEdit", Channel.args("path", photo.getPath(), "url", key));
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is read from the application shadow once the main looper has run the call.
        return shadowOf(channel.activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void croppedPhotoIsSavedAndStored() throws Exception {
        Channel channel = new Channel();
        PopupWindow popup = popup(channel, photo(channel), "photos/shelf.jpg");
        assertTrue(popup.isShowing());
        // -1 is MATCH_PARENT, so the popup must fill the screen both ways.
        assertEquals(-1, popup.getWidth());
        assertEquals(-1, popup.getHeight());
        View view = popup.getContentView();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.crop_image)).getDrawable()).getBitmap();
        // The shown bitmap is 20 by 40 while the source is 40 by 20, so its width and height must
        // come out swapped.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        // Crop shows the preview and hides the image; retry brings the crop button back, and a
        // second crop precedes save.
        view.findViewById(R.id.crop).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.preview).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.crop_image).getVisibility());
        view.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.preview).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.crop).getVisibility());
        view.findViewById(R.id.crop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.save).performClick();

        assertEquals("1", channel.awaitAnswer());
        assertFalse(popup.isShowing());
        byte[] jpeg = stored("photos/shelf.jpg");
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        ImageView preview = view.findViewById(R.id.preview);
        // The stored JPEG must have exactly the preview view's size.
        assertEquals(preview.getWidth(), saved.getWidth());
        assertEquals(preview.getHeight(), saved.getHeight());
    }

    @Test
    public void backOrAFailedUploadAnswersZero() throws Exception {
        Channel channel = new Channel();
        File file = photo(channel);
        PopupWindow popup = popup(channel, file, "photos/back.jpg");
        // Back closes the popup and answers "0" without uploading.
        popup.getContentView().findViewById(R.id.iv_back).performClick();
        assertEquals("0", channel.awaitAnswer());
        assertFalse(popup.isShowing());

        // A plain file is created at tinghu/Images on external storage, and the save that follows
        // is expected to answer "0" and log no line starting with "OSS put".
        File images = new File(Environment.getExternalStorageDirectory(), "tinghu/Images");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        popup = popup(channel, file, "photos/unsaved.jpg");
        popup.getContentView().findViewById(R.id.save).performClick();
        assertEquals("0", channel.awaitAnswer());
        assertFalse(popup.isShowing());
        assertTrue(ShadowLog.getLogsForTag("PhotoActivityEditPlugin").stream().noneMatch(log -> log.msg.startsWith("OSS put")));
        // Removing the file keeps it from affecting the stopped-server case below.
        images.delete();

        // With the server stopped the upload cannot reach storage and the call answers "0"; @After
        // calls stop again.
        storage.stop();
        popup = popup(channel, file, "photos/lost.jpg");
        popup.getContentView().findViewById(R.id.save).performClick();
        assertEquals("0", channel.awaitAnswer());
        assertFalse(popup.isShowing());
    }
}
