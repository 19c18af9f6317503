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

import b.c.b.a.d.d_2;
import b.c.b.a.d.h;
import b.c.b.a.f.c_2;
import b.c.b.a.f.f_2;

import com.welvinex.app.fda.assistant.R;
import com.welvinex.app.fda.assistant.share.ShareArgs;
import com.welvinex.app.fda.assistant.share.ThumbnailEncoder;
import com.welvinex.app.fda.assistant.util.BitmapLoader;

/**
 * Shows a bottom share sheet and sends text, image or webpage content through the share API.
 */
public class
WeChatSharePlugin  implements
        ResultDispatcher.MethodHandler {
    ResultDispatcher methodHandler = null;
    private Activity activity;
    static String callbackId = "";
    private c_2 wxApi;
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
        b.c.b.a.d.l webpage = new b.c.b.a.d.l();
        webpage.a = args.getWebpageUrl();
        b.c.b.a.d.i msg = new b.c.b.a.d.i(webpage);
        msg.b_4 = args.getTitle();
        msg.c = args.getContent();
        d_2 req = new d_2();
        // The current time in milliseconds serves as the request transaction id.
        req.a = String.valueOf(System.currentTimeMillis());
        req.c = msg;
        req.d = scene;
        boolean res = wxApi.a(req);
        Log.d("WX", "" + res);
    }

    /**
     * 分享文字
     * @param scene 分享场景
     */
    public void shareText(ShareArgs args, int scene) {
        b.c.b.a.d.k textObject = new b.c.b.a.d.k();
        textObject.a = args.getContent();
        b.c.b.a.d.i msg = new b.c.b.a.d.i();
        msg.e = textObject;
        msg.c = args.getContent();
        d_2 req = new d_2();
        req.a = String.valueOf(System.currentTimeMillis());
        req.c = msg;
        req.d = scene;
        wxApi.a(req);
    }

    /**
     * The API handle is only created here, so the share methods must not run before this has been
     * called.
     */
    public void showShareDialog(String name, Bundle args) {
        callbackId = name;
        methodHandler = ResultDispatcher.getInstance();
        wxApi = f_2.a(activity, "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        dialogBuilder = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle);
        View view = View.inflate(activity, R.layout.share_dialog_layout, null);
        final AlertDialog dialog = dialogBuilder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setView(view, 0, 0, 0, 0);
        // The dialog must be shown before its window attributes are read and set, otherwise the
        // full-width setting does not take.
        dialog.show();
        //获取屏幕宽度
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);

        LinearLayout shareSession = (LinearLayout) dialogWindow.findViewById(R.id.ll_session);
        LinearLayout shareTimeline = (LinearLayout) dialogWindow.findViewById(R.id.ll_timeline);
        LinearLayout linkCallback = (LinearLayout) dialogWindow.findViewById(R.id.ll_description);
        TextView shareCancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        linkCallback.setOnClickListener(new DialogConfirmClickListener(this, dialog));

        shareSession.setOnClickListener(new ShareSessionListener(this, dialog));
        shareTimeline.setOnClickListener(new ShareTimelineListener(this,dialog));
        shareCancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    /**
     * Share type 0 is text, 1 is image and 2 is webpage; any other value does nothing.
     */
    void dispatchShare(int scene, ShareArgs shareArgs){
        if (shareArgs.getShareType() == 0) {
            shareText(shareArgs, scene);
        }else if (shareArgs.getShareType() == 1) {
            shareImage(shareArgs, scene);
        }else if (shareArgs.getShareType() == 2) {
            shareWebpage(shareArgs, scene);
        }
    }

    public void shareImage(ShareArgs args, int scene) {
        Bitmap bitmap = BitmapLoader.loadBitmap(Uri.parse(args.getImageUri()), activity);
        h imageObject = new h(bitmap);
        b.c.b.a.d.i msg = new b.c.b.a.d.i();
        msg.e = imageObject;
        // The thumbnail is a fixed 150x150 scaled copy, and the source bitmap is recycled only
        // after this copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.d = ThumbnailEncoder.encode(thumbBmp, true);
        d_2 req = new d_2();
        req.a = String.valueOf(System.currentTimeMillis());
        req.c = msg;
        req.d = scene;
        wxApi.a(req);
    }

}
