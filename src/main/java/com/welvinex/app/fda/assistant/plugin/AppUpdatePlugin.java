/*
 * Handles an app-update request from the Flutter side. handleMethod records the call name and the
 * download URL and text, then allPermission checks for storage write permission. With the
 * permission held, it starts a download-only update and answers "1" straight away. Without it, it
 * asks the user, and EasyPermissions later calls allPermission again on a grant, or
 * onPermissionsDenied on a denial, which answers "0" through ResultDispatcher.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AppUpdatePlugin implements ResultDispatcher.MethodHandler,EasyPermissions.PermissionCallbacks {
    private Activity activity = null;
    String[] requiredPermissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final int requestCode = 123;
    private String callbackId = "";
    private String updateUrl;
    private String updateContent;

    public AppUpdatePlugin(Activity activity) {
        this.activity = activity;
    }

    private void startUpdate(){
        AllenVersionChecker versionChecker = AllenVersionChecker.getInstance();
        UIData uiData = UIData.create()
                .setDownloadUrl(this.updateUrl)
                .setContent(this.updateContent)
                .setTitle("更新");
        versionChecker
                .downloadOnly(uiData).executeMission(activity);
        // The call is answered as soon as the download mission is started, not when the download
        // finishes.
        ResultDispatcher.getInstance().success(callbackId, "1");
    }

    /**
     * EasyPermissions runs this method again once every permission requested with this code is
     * granted; that is how a grant reaches startUpdate.
     */
    @AfterPermissionGranted(requestCode)
    public void allPermission() {
        if (EasyPermissions.hasPermissions(activity, requiredPermissions)) {
            startUpdate();
        } else {
            // Do not have permissions, request them now; the call is answered once the user has
            // chosen: a grant starts the update, a denial fails it.
            EasyPermissions.requestPermissions(activity,
                    "App运行过程中需要以下权限，拒绝后部分功能不能正常使用",
                    requestCode, requiredPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; starting the update on a grant is left to the annotated allPermission.
        Log.d("onPermissionsGranted", "location "+"Error, ErrCode:" + "onPermissionsGranted");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("onRequestPermissions", "location "+"Error, ErrCode:" + "onRequestPermissionsResult");
        // The host must route permission results here; EasyPermissions then dispatches them to the
        // granted, denied and annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.d("onPermissionsDenied", "location "+"Error, ErrCode:" + "onPermissionsDenied");
        ResultDispatcher.getInstance().failure(callbackId);
    }

    public void handleMethod(String name, Bundle args) {
//        设置callbackid
        callbackId = name;
//        获取更新信息
        if(args != null) {
            updateUrl = args.getString("txturl");
            updateContent = args.getString("content");
        }
        allPermission();
    }
}
