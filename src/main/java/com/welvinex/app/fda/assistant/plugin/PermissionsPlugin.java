/*
 * Answers permission-check calls. handleMethod maps a key in the args to a fixed group of Android
 * permissions. checkPermissions then either reports "1" at once, or reports "0" and asks the
 * system through EasyPermissions. The activity must route onRequestPermissionsResult here, which
 * hands the grant result back to EasyPermissions so it calls onPermissionsGranted or
 * onPermissionsDenied. callName and requestedPermissions are instance state shared by these
 * callbacks, so a new call replaces them and any later result is reported under the newest name.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsPlugin implements ResultDispatcher.MethodHandler, EasyPermissions.PermissionCallbacks {
    private final String logTag = "PermissionsPlugin";
    private Activity activity = null;
    private ResultDispatcher resultHandler = null;
    String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    String[] bluetoothPermissions = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * The same code is used for every group, so the callbacks cannot tell which group a result
     * belongs to and rely on requestedPermissions instead.
     */
    private final int requestCode = 100;

    private String callName = "";
    private String[] requestedPermissions = new String[]{};

    public PermissionsPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("onPermissionsDenied", "location Error, ErrCode:onPermissionsDenied");
        // Any denial fails the whole call, even when other permissions in the group were granted.
        resultHandler.failure(callName);
    }

    /**
     * Called when some permissions are granted; success is reported only when every requested
     * permission is held, and a partial grant is left to onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(logTag, "location Error, ErrCode:onPermissionsGranted");
        if (EasyPermissions.hasPermissions(activity, requestedPermissions)) {
            checkPermissions(requestedPermissions);
        }
    }

    /**
     * A later grant comes back through onPermissionsGranted, which runs this again.
     */
    public void checkPermissions(String[] permissions) {
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            Log.i(logTag, "Has all permissions");
            resultHandler.success(callName, "1");
            return;
        }
        // "0" is sent before the system prompt appears, so the caller learns that permissions were
        // missing; the later outcome is reported again through onPermissionsDenied or
        // onPermissionsGranted.
        resultHandler.success(callName, "0");
        Log.i(logTag, "request permissions");
        EasyPermissions.requestPermissions(activity, "App运行过程中需要以下权限，拒绝后部分功能不能正常使用",
                requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("onRequestPermissions", "location Error, ErrCode:onRequestPermissionsResult");
        // EasyPermissions inspects the grant results and calls back into this object's granted and
        // denied methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void handleMethod(String name, Bundle args) {
        this.callName = name;
        resultHandler = ResultDispatcher.getInstance();
        // 参数为空处理
        if (args == null) {
            resultHandler.failure(callName);
            return;
        }
        String permission = args.getString("permission", "");
        String[] permissions = new String[]{};
        Log.i(logTag, ">>>>>receive method = " + permission);
        // Keys must match exactly; for example "bluetoothermissions" selects the Bluetooth and
        // location group, while any unrecognised or missing key fails the call.
        switch (permission) {
            case "camerapermissions":
                permissions = cameraPermissions;
                break;
            case "photoAlibumpermissions":
                permissions = storagePermissions;
                break;
            case "bluetoothermissions":
                permissions = bluetoothPermissions;
                break;
            default:
                resultHandler.failure(callName);
                return;
        }
        // Stored so onPermissionsGranted can recheck the full group rather than only the
        // permissions just granted.
        requestedPermissions = permissions;
        checkPermissions(permissions);
    }
}
