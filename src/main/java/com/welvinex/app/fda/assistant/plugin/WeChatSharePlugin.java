/*
 * Shows a WeChat share sheet for a Flutter call and sends the ShareArgs given at construction to
 * WeChat. handleMethod records the call name, creates and registers the WeChat API, then builds
 * and shows a bottom sheet whose options are handled by listener classes. Those listeners call
 * dispatchShare with a scene, and the share type picks shareText, shareImage or shareWebpage. Each
 * share method needs wxApi, so none may run before handleMethod.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.welvinex.app.fda.assistant.R;
import com.welvinex.app.fda.assistant.data.ShareArgs;
import com.welvinex.app.fda.assistant.data.ThumbnailEncoder;
import com.welvinex.app.fda.assistant.util.BitmapLoader;

public class WeChatSharePlugin implements ResultDispatcher.MethodHandler {
    ResultDispatcher resultDispatcher = null;
    private Activity activity;
    /**
     * This field is static, so every instance shares it and it holds the name of the most recent
     * call.
     */
    static String callbackId = "";
    private IWXAPI wxApi;
    private AlertDialog.Builder dialogBuilder;
    ShareArgs shareArgs;

    public WeChatSharePlugin(Activity activity, ShareArgs shareArgs) {
        this.activity = activity;
        this.shareArgs = shareArgs;
    }

    /**
     * 分享网页
     * @param scene 分享场景
     */
    public void shareWebpage(ShareArgs args, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = args.getWebpageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = args.getTitle();
        msg.description = args.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request as its transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // sendReq only reports whether the request was sent; the result is logged and not
        // returned.
        boolean res = wxApi.sendReq(req);
        Log.d("WX", "" + res);
    }

    /**
     * 分享文字
     * @param scene 分享场景
     */
    public void shareText(ShareArgs args, int scene) {
        WXTextObject textObject = new WXTextObject();
        // The description serves both as the shared text and as the message description.
        textObject.text = args.getDescription();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = args.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    public void handleMethod(String name, Bundle args) {
        callbackId = name;
        resultDispatcher = ResultDispatcher.getInstance();
        // A new API object is created and registered on every call, replacing the previous one.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        dialogBuilder = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle);
        View view = View.inflate(activity, R.layout.share_dialog_layout, null);
        final AlertDialog dialog = dialogBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setView(view, 0, 0, 0, 0);
        // The sheet is widened to the display width only after show(), by rewriting the window's
        // attributes.
        dialog.show();
        //获取屏幕宽度
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);

        // The ll_session view shares to the timeline scene and ll_timeline shares to favourites,
        // as their listener classes set.
        LinearLayout shareSession = dialogWindow.findViewById(R.id.ll_session);
        LinearLayout shareTimeline = dialogWindow.findViewById(R.id.ll_timeline);
        LinearLayout shareDescription = dialogWindow.findViewById(R.id.ll_description);
        TextView shareCancel = dialogWindow.findViewById(R.id.tv_cancel);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        shareDescription.setOnClickListener(new DialogConfirmClickListener(this, dialog));

        shareSession.setOnClickListener(new ShareSessionListener(this, dialog));
        shareTimeline.setOnClickListener(new ShareTimelineListener(this,dialog));
        shareCancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    void dispatchShare(int scene, ShareArgs shareArgs){
        // Type 0 shares text, 1 an image from a file path and 2 a webpage; any other value sends
        // nothing.
        if (shareArgs.getShareType() == 0) {
            shareText(shareArgs, scene);
        }else if (shareArgs.getShareType() == 1) {
            shareImage(shareArgs, scene);
        }else if (shareArgs.getShareType() == 2) {
            shareWebpage(shareArgs, scene);
        }
    }

    public void shareImage(ShareArgs args, int scene) {
        Bitmap bitmap = BitmapLoader.loadBitmap(Uri.parse(args.getFilePath()), activity);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is forced to 150 by 150 pixels, so a non-square image is stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // The full bitmap is recycled only after both the image object and the thumbnail have been
        // built from it.
        bitmap.recycle();
        msg.thumbData = ThumbnailEncoder.compressToPng(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

}
