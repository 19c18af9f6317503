/*
 * Receives the OSS upload outcome for PhotoEditPlugin. On the UI thread, it closes the plugin's
 * popup and reports "1" on success or failure otherwise, under the plugin's stored method name.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.util.Log;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welvinex.app.fda.assistant.oss.OssUploader;

class PhotoUploadCallback implements OssUploader.OSSPutImg {
    final PhotoEditPlugin plugin;

    PhotoUploadCallback(PhotoEditPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
        Log.i("PhotoActivityEditPlugin", "OSS put success! fileUrl = " + url);
        // PopupWindow must be touched on the UI thread, so dismissal and reporting are posted
        // there rather than run on the callback's thread.
        plugin.activity.runOnUiThread(() -> {
            this.plugin.popupWindow.dismiss();
            this.plugin.resultDispatcher.success(this.plugin.methodName, "1");
        });
    }

    @Override
    public void onFailure(PutObjectRequest request, ServiceException exception, String msg) {
        Log.i("PhotoActivityEditPlugin", "OSS put failure! msg = " + msg);
        plugin.activity.runOnUiThread(() -> {
            this.plugin.popupWindow.dismiss();
            this.plugin.resultDispatcher.failure(this.plugin.methodName);
        });
    }
}
