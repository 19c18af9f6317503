// Stand-in for the app update library's download mission (the library can't be had here), with
// the members the update code calls: executeMission(context) shows the request's title and
// content and downloads its URL into the app's files.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadBuilder {
    private final UIData request;

    public DownloadBuilder(UIData request) {
        this.request = request;
    }

    /**
     * Never installs what it downloads, unlike the library, which installs the downloaded APK.
     */
    public void executeMission(Context context) {
        new AlertDialog.Builder(context).setTitle(request.title).setMessage(request.content).show();
        File target = new File(context.getFilesDir(), Uri.parse(request.downloadUrl).getLastPathSegment());
        new Thread(() -> {
            try (InputStream in = new URL(request.downloadUrl).openStream();
                 OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
                Log.i("VersionChecker", "downloaded " + target);
            } catch (Exception e) {
                Log.e("VersionChecker", "download failed: " + request.downloadUrl, e);
            }
        }, "update-download").start();
    }
}
