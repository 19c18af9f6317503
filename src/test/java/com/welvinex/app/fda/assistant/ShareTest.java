/*
 * Tests sharing to WeChat through the bottom sheet that the "share" call opens, with a fake WeChat
 * package installed so the SDK sends its request. Each share clicks one view of the sheet and
 * checks that the sheet closes and the call answers "0". The SDK's request is rebuilt from the
 * extras of the activity intent it starts, and then checked for its scene and message. Text, image
 * and webpage shares are covered, and an unknown share type sends nothing.
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Channel channel;

    /**
     * A plain stand-in of the WeChat app, so that the SDK finds it installed: a package under
     * WeChat's name with the certificate that the SDK checks it against, read from the SDK.
     */
    @Before
    public void installWeChat() throws Exception {
        channel = new Channel();
        // setAccessible lets the field be read whatever its access, and get(null) works because it
        // is static; the certificate is never decoded here.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(channel.activity.getPackageManager()).installPackage(weChat);
    }

    /** Shares through the sheet's view with the given id and returns the request that left the SDK. */
    private SendMessageToWX.Req share(String args, int choice) throws Exception {
        channel.call("share", Channel.args("args", args));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The choice is looked up in the dialog's window, because the sheet's views live there
        // rather than in the activity.
        sheet.getWindow().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // The call answers "0" whichever view is chosen, including for an unknown share type.
        assertEquals("0", channel.awaitAnswer());
        // The SDK hands its request to WeChat by starting an activity; no started activity means
        // nothing was shared.
        Intent sent = shadowOf(channel.activity.getApplication()).getNextStartedActivity();
        if (sent == null) {
            return null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request from the intent extras, so the test checks exactly what
        // left the SDK.
        req.fromBundle(sent.getExtras());
        return req;
    }

    @Test
    public void textGoesOutFromTheBottomSheet() throws Exception {
        channel.call("share", Channel.args("args", "{\"shareType\":0,\"description\":\"stock report\"}"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is expected to sit at the bottom, centred horizontally, and to span the
        // display's full width.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, sheet.getWindow().getAttributes().gravity);
        assertEquals(channel.activity.getWindowManager().getDefaultDisplay().getWidth(), sheet.getWindow().getAttributes().width);
        // Cancel also closes the sheet, and the call still answers "0".
        sheet.getWindow().findViewById(R.id.tv_cancel).performClick();
        assertEquals("0", channel.awaitAnswer());

        SendMessageToWX.Req req = share("{\"shareType\":0,\"description\":\"stock report\"}", R.id.ll_session);
        // The views map to scenes as asserted: ll_session to WXSceneTimeline, ll_timeline to
        // WXSceneFavorite and ll_description to WXSceneSession.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("stock report", ((WXTextObject) req.message.mediaObject).text);
        assertEquals("stock report", req.message.description);
    }

    @Test
    public void imageGoesOutWithItsThumbnail() throws Exception {
        // A solid red 300 by 200 PNG in the cache directory makes any pixel of the thumbnail
        // predictable.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(channel.activity.getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SendMessageToWX.Req req = share("{\"shareType\":1,\"filePath\":\"" + file.getPath() + "\"}", R.id.ll_timeline);
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, req.scene);
        Bitmap image = BitmapFactory.decodeByteArray(((WXImageObject) req.message.mediaObject).imageData, 0,
                ((WXImageObject) req.message.mediaObject).imageData.length);
        // The full image keeps its 300 px width, while the thumbnail must be 150 by 150 and red at
        // its centre.
        assertEquals(300, image.getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        assertEquals(Color.RED, thumb.getPixel(75, 75));
    }

    @Test
    public void webpageGoesOutWithUrlTitleAndDescription() throws Exception {
        SendMessageToWX.Req req = share("{\"shareType\":2,\"webpageUrl\":\"https://example.org/r/42\","
                + "\"title\":\"Receipt 42\",\"description\":\"today's delivery\"}", R.id.ll_description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://example.org/r/42", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Receipt 42", req.message.title);
        assertEquals("today's delivery", req.message.description);
        // The request must carry a transaction, as it would whenever it is sent.
        assertNotNull(req.transaction);
    }

    @Test
    public void unknownShareTypeSendsNothing() throws Exception {
        // shareType 7 starts no activity, so share returns null.
        assertNull(share("{\"shareType\":7,\"description\":\"x\"}", R.id.ll_session));
    }
}
