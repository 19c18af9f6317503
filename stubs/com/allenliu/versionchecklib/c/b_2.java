// Stand-in for the app update library's downloader (the library can't be had here), under the
// names the update code calls: b() the downloader, a(request) takes the request, b(context)
// shows its title and content and downloads the URL into the app's files.
package com.allenliu.versionchecklib.c;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.allenliu.versionchecklib.c.a.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class b_2 {
    private e_2 request;

    public static b_2 b() {
        return new b_2();
    }

    public b_2 a(e_2 request) {
        this.request = request;
        return this;
    }

    public void b(Context context) {
        e_2 request = this.request;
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
