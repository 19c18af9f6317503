/*
 * Uploads a local file to Alibaba Cloud OSS for a Flutter call. handleMethod saves the call name,
 * reads "path" and "url" from the arguments, creates the OSS client on first use and hands both
 * values to OssUploader. The call is answered later by OssPutCallback, which reads callbackId and
 * resultDispatcher from this object.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.welvinex.app.fda.assistant.oss.OssUploader;

public class OssUploadPlugin implements ResultDispatcher.MethodHandler {
    /**
     * Call name of the upload in progress; a newer call overwrites it before an earlier upload
     * reports back.
     */
    String callbackId = "";


    /**
     * OSS 客户端
     */
    protected OSS ossClient = null;
    private String path;
    private String url;

    //    上下文
    Activity activity = null;
    private final String logTag = "OSSUploadPlugin";
    ResultDispatcher resultDispatcher = null;

    public OssUploadPlugin(Activity activity) {
        this.activity = activity;

    }

    /**
     * 解析参数
     */
    public void handleMethod(String identifier, Bundle args) {
        this.callbackId = identifier;
        this.resultDispatcher = ResultDispatcher.getInstance();
        // Without arguments the call is answered "0" at once and nothing is uploaded.
        if (args == null) {
            this.resultDispatcher.failure(callbackId);
            return;
        }

        // Missing keys default to empty strings rather than null.
        path = args.getString("path", "");
        url = args.getString("url", "");
        initClient();
        this.upload(url, path);
    }

    public void initClient() {
        // The client is built once and reused, so the configuration below applies only to the
        // first call.
        if (ossClient == null) {
            OSSPlainTextAKSKCredentialProvider plainCredentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    "YOUR_ACCESS_KEY_ID",
                    "YOUR_ACCESS_KEY_SECRET"
            );
            ClientConfiguration conf = new ClientConfiguration();

            // 连接超时时间
            conf.setConnectionTimeout(15000);
            // 网络Socket超时时间
            conf.setSocketTimeout(15000);
            // 最大并发请求数
            conf.setMaxConcurrentRequest(5);
            // 最大重试次数
            conf.setMaxErrorRetry(2);

            OSSLog.enableLog();
            ossClient = new OSSClient(activity.getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com",
                    plainCredentialProvider, conf);
        }
    }

    /**
     * 执行上传
     */
    private void upload(String url, String files ) {
        new OssUploader(new OssPutCallback(this)).putImage(ossClient, url, files);
    }
}
