/*
 * Shows a full-window popup where the user crops a photo from a local path, then saves the result
 * as a JPEG and uploads it to Alibaba Cloud OSS. handleMethod must run showPopup before loadImage
 * and bindButtons, because those use the views showPopup looks up. initOss creates the client that
 * the save button's upload needs. cropState records whether the preview holds a cropped bitmap,
 * which decides what the save button writes. The back button or a failed save reports failure
 * here, and PhotoUploadCallback reports the upload outcome.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.welvinex.app.fda.assistant.R;
import com.welvinex.app.fda.assistant.oss.OssUploader;
import com.welvinex.app.fda.assistant.util.BitmapLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.pqpo.smartcropperlib.view.CropImageView;

public class PhotoEditPlugin implements ResultDispatcher.MethodHandler {
    PopupWindow popupWindow;
    private final String logTag = "PhotoActivityEditPlugin";

    private CropImageView cropView;
    private TextView cropButton;
    private TextView retryButton;
    private TextView saveButton;
    private ImageView previewView;
    ResultDispatcher resultDispatcher = null;
    private String imagePath;
    private String imageUrl;
    /**
     * Fixed once per plugin instance from the time of construction, so every save from the same
     * instance writes the same file.
     */
    private String tempFilePath = Environment.getExternalStorageDirectory()
            + "/tinghu/Images/temp" + System.currentTimeMillis() + ".jpg";
    /**
     * 0 while the crop view is showing, 1 after a crop has put its result in the preview.
     */
    private int cropState = 0;
    /**
     * Created lazily by initOss and kept for later calls on the same instance.
     */
    protected OSS ossClient = null;

    Activity activity = null;

    String methodName = "";

    public PhotoEditPlugin(Activity activity) {
        this.activity = activity;
    }

    private void loadImage(Bundle bundle) {

        if (bundle != null) {
            imagePath = bundle.getString("path", "");
            imageUrl = bundle.getString("url", "");
        }
        // The image is rotated once here before cropping; the save path repeats the same rotation
        // when no crop was made, so both match.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap rotateBitmap = BitmapLoader.rotateBitmap(bitmap, 90);
        cropView.setImageToCrop(rotateBitmap);
    }

    private void bindButtons() {
        cropButton.setOnClickListener(view -> {
            cropButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);
            previewView.setVisibility(View.VISIBLE);
            // The cropped bitmap is kept only in the preview view; saving later reads it back from
            // there.
            Bitmap cropedBitmap = cropView.crop();
            previewView.setImageBitmap(cropedBitmap); // 替换预览的bitmap
            cropState = 1;
        });

        retryButton.setOnClickListener(view -> {
            cropButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // Save stays visible, so the user can also save the uncropped image.
            saveButton.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.GONE);
            cropView.setVisibility(View.VISIBLE);
            cropState = 0;
        });

        saveButton.setOnClickListener(view -> {
            Bitmap bitmap;
            if (cropState == 1) {
                // Takes the preview's drawing cache as a bitmap, so what is saved is what the
                // preview displays, at its displayed size.
                previewView.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(previewView.getDrawingCache());
                previewView.setDrawingCacheEnabled(false);
            } else {
                cropView.setDrawingCacheEnabled(true);
                // Without a crop, the original file is decoded again rather than read from a view,
                // so it keeps its full resolution.
                bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = BitmapLoader.rotateBitmap(bitmap, 90);
                cropView.setDrawingCacheEnabled(false);
            }
            try {
                saveBitmap(bitmap);
            } catch (IOException e) {
                // Nothing is uploaded when saving threw: the popup closes and the call fails.
                e.printStackTrace();
                popupWindow.dismiss();
                resultDispatcher.failure(methodName);
                return;
            }
            // Reached only when saving did not throw; the upload result arrives later through
            // PhotoUploadCallback.
            uploadImage(imageUrl, tempFilePath);
        });
    }

    private void showPopup() {
        View decorView = activity.getWindow().getDecorView();
        // The popup covers the whole window.
        popupWindow = new PopupWindow(decorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.popup_attendance, null, false);
        view.findViewById(R.id.iv_back).setOnClickListener(view1 -> {
            this.popupWindow.dismiss();
            resultDispatcher.failure(methodName);
        });
        cropView = view.findViewById(R.id.crop_image);
        cropButton = view.findViewById(R.id.crop);
        retryButton = view.findViewById(R.id.retry);
        saveButton = view.findViewById(R.id.save);
        previewView = view.findViewById(R.id.preview);
        popupWindow.setContentView(view);
        Log.d(logTag, String.format("DecorView width = %d, height = %d", decorView.getWidth(), decorView.getHeight()));
        popupWindow.showAtLocation(decorView, Gravity.START | Gravity.TOP, 0, 0);
    }

    /**
     * 保存裁减后的Bitmap
     *
     * @param bitmap 裁减后的Bitmap
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        File newFile = new File(tempFilePath);
        File folderBase = newFile.getParentFile();
        boolean available = true;
        // If mkdirs or createNewFile returns false, nothing is written and no exception is thrown,
        // so the caller goes on to upload.
        if (!folderBase.exists()) {
            available = folderBase.mkdirs();
        }
        if (available && !newFile.exists()) {
            available = newFile.createNewFile();
        }
        if (available) {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile))) {
                // Quality 100 is the highest JPEG quality; the stream is flushed and then closed
                // by try-with-resources.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            }
        }
    }

    public void initOss() {
        // The guard builds the client only once, although handleMethod calls this on every
        // invocation.
        if (null == ossClient) {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                    "YOUR_ACCESS_KEY_ID",
                    "YOUR_ACCESS_KEY_SECRET");
            ClientConfiguration conf = new ClientConfiguration();
            // Connection and socket timeouts are 15 000 ms each, with at most five concurrent
            // requests and two retries after an error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            OSSLog.enableLog();
            ossClient = new OSSClient(activity.getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com",
                    credentialProvider, conf);
        }
    }

    private void uploadImage(final String fileUrl, final String filePath) {
        // A new uploader and callback are built for each upload, each holding this plugin to reach
        // its popup, dispatcher and method name.
        OssUploader.OSSPutImg ossPutImg = new PhotoUploadCallback(this);
        OssUploader uploader = new OssUploader(ossPutImg);
        uploader.putImage(ossClient, fileUrl, filePath);
    }

    @Override
    public void handleMethod(String name, Bundle args) {
        // Saved for the button and upload callbacks, which report under this name.
        this.methodName = name;
        resultDispatcher = ResultDispatcher.getInstance();
        // 参数为空处理
        if (args == null) {
            resultDispatcher.failure(methodName);
            return;
        }
        showPopup();
        loadImage(args);
        bindButtons();
        initOss();
    }
}
