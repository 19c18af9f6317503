/*
 * Receives the result of an OSS upload started by OssUploadPlugin and answers the pending Flutter
 * call on the UI thread: "1" on success, or through ResultDispatcher.failure, which replies "0",
 * on failure.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.util.Log;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welvinex.app.fda.assistant.oss.OssUploader;

class OssPutCallback implements OssUploader.OSSPutImg {
    final OssUploadPlugin plugin;
    OssPutCallback(OssUploadPlugin plugin) {
        this.plugin = plugin;
    }
    @Override
    public void onSuccess(PutObjectRequest request,
                  PutObjectResult result, String fileUrl) {
        Log.i("OSSUploadPlugin", "OSS put success! fileUrl = " + fileUrl);
        // callbackId and resultDispatcher are read from the plugin when the callback runs, so they
        // must still hold this upload's values.
        plugin.activity.runOnUiThread(()->{
            plugin.resultDispatcher.success(plugin.callbackId, "1");
        });
    }

    @Override
    public void onFailure(PutObjectRequest request,
                  ServiceException e, String msg) {
        Log.i("OSSUploadPlugin", "OSS put failure! msg = " + msg);
        plugin.activity.runOnUiThread(()->{
            plugin.resultDispatcher.failure(plugin.callbackId);
        });
    }
}
