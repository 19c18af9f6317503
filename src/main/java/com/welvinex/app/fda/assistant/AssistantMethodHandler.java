/*
 * Dispatches each call on the assistant channel to a freshly built plugin chosen by method name,
 * after flattening the call's map arguments into a Bundle of strings. Before the plugin runs, the
 * call's result is registered with ResultDispatcher under the method name, so a second call of the
 * same method is refused while the first is unanswered. A plugin that also takes permission
 * callbacks is remembered, and the activity's later permission results are passed to it through
 * onRequestPermissionsResult.
 */
package com.welvinex.app.fda.assistant;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welvinex.app.fda.assistant.bluetooth.print.PrintInfoEntity;
import com.welvinex.app.fda.assistant.data.ShareArgs;
import com.welvinex.app.fda.assistant.plugin.AppUpdatePlugin;
import com.welvinex.app.fda.assistant.plugin.OssUploadPlugin;
import com.welvinex.app.fda.assistant.plugin.PermissionsPlugin;
import com.welvinex.app.fda.assistant.plugin.PhotoEditPlugin;
import com.welvinex.app.fda.assistant.plugin.PrintPlugin;
import com.welvinex.app.fda.assistant.plugin.ResultDispatcher;
import com.welvinex.app.fda.assistant.plugin.WeChatSharePlugin;
import com.welvinex.app.fda.assistant.utils.JsonUtils;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The assistant channel's handler: keeps the call's result in ResultDispatcher under the method
 * name, turns the arguments into the Bundle the plugins read and hands the call to a new plugin.
 * Permission results the activity gets go on to the last plugin that could have asked.
 */
public class AssistantMethodHandler implements MethodChannel.MethodCallHandler {
    private final Activity activity;
    /**
     * Holds the most recent plugin that implements PermissionCallbacks; each such call replaces
     * the previous one, and a call to a plugin without callbacks leaves it unchanged.
     */
    private EasyPermissions.PermissionCallbacks permissionCallbacks;

    public AssistantMethodHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Null when the arguments are not a map; the "print" and "share" branches check for that
        // before reading from it.
        Bundle args = toBundle(call.arguments);
        ResultDispatcher.MethodHandler plugin;
        switch (call.method) {
            case "permissions":
                plugin = new PermissionsPlugin(activity);
                break;
            case "print":
                if (args != null) {
                    // Replaces the JSON text under "entity" with the parsed PrintInfoEntity, so
                    // PrintPlugin reads a Parcelable rather than a string under the same key.
                    args.putParcelable("entity", JsonUtils.fromJson(args.getString("entity"), PrintInfoEntity.class));
                }
                plugin = new PrintPlugin(activity);
                break;
            case "share":
                plugin = new WeChatSharePlugin(activity,
                        JsonUtils.fromJson(args == null ? null : args.getString("args"), ShareArgs.class));
                break;
            case "ossUpload":
                plugin = new OssUploadPlugin(activity);
                break;
            case "photoEdit":
                plugin = new PhotoEditPlugin(activity);
                break;
            case "appUpdate":
                plugin = new AppUpdatePlugin(activity);
                break;
            default:
                // Unknown methods answer here before anything is registered, so they never leave a
                // pending result in ResultDispatcher.
                result.notImplemented();
                return;
        }
        // Registration comes after the plugin is built and before it runs; if a call of the same
        // method is still waiting, the new call errors with the method name as its code, and its
        // plugin is dropped unused.
        if (!ResultDispatcher.getInstance().register(call.method, result)) {
            result.error(call.method, "a call of this method is still pending", null);
            return;
        }
        if (plugin instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) plugin;
        }
        plugin.handleMethod(call.method, args);
    }

    /**
     * Forwards every request code unchanged; filtering by code is left to the remembered plugin.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallbacks != null) {
            permissionCallbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Every key and value goes through String.valueOf, so a number arrives as its text, and a null
     * value becomes the text "null".
     */
    private static Bundle toBundle(Object arguments) {
        if (!(arguments instanceof Map)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arguments).entrySet()) {
            bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return bundle;
    }
}
