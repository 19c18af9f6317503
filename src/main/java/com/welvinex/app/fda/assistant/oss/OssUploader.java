/*
 * Uploads a local file to the fixed bucket under a caller-chosen object key using the OSS client's
 * asynchronous put. The result is passed to the OSSPutImg callback. On success the callback also
 * gets a public URL for the object; on failure it gets a single message picked from whichever
 * exception is present.
 */
package com.welvinex.app.fda.assistant.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts one local file into the app's bucket under the given object key and tells the callback,
 * on the SDK's worker thread, how it went.
 */
public class OssUploader {
    public static final String BUCKET = "welvinex-assistant";
    private final OSSPutImg callback;

    public interface OSSPutImg {
        void onSuccess(PutObjectRequest request, PutObjectResult result, String fileUrl);

        void onFailure(PutObjectRequest request, ServiceException e, String msg);
    }

    public OssUploader(OSSPutImg callback) {
        this.callback = callback;
    }

    /**
     * Returns at once; both callback methods run later on the SDK's thread, so UI work in them has
     * to be posted back to the main thread.
     */
    public void putImage(OSS oss, String objectKey, String filePath) {
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, filePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from the bucket and key alone, without another request to the
                // service.
                callback.onSuccess(request, result, oss.presignPublicObjectURL(BUCKET, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The service error takes priority over the client error, and only the service
                // exception is passed on, so it is null when the failure was client-side, such as
                // a network error.
                String msg = serviceException != null ? serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : "";
                callback.onFailure(request, serviceException, msg);
            }
        });
    }
}
