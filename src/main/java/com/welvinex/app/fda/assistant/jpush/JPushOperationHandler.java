/*
 * Singleton that writes the result of a push-service operation to the log: alias, tags, tag check
 * or mobile number. Each handler builds a short description of the operation and passes it to log,
 * which logs at info level with the sequence number when the error code is 0, and at error level
 * with the code otherwise.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Logs the outcome of alias, tag, tag-check and mobile-number operations: success, or the error
 * code the push service gave.
 */
public class JPushOperationHandler {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static final JPushOperationHandler instance = new JPushOperationHandler();

    public static JPushOperationHandler getInstance() {
        return instance;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias " + message.getAlias(), message);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tags " + message.getTags(), message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        // Logs the tag that was checked together with whether it is bound, as the service reported
        // it.
        log("check tag " + message.getCheckTag() + " bound " + message.getTagCheckStateResult(), message);
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number " + message.getMobileNumber(), message);
    }

    private void log(String operation, JPushMessage message) {
        // An error code of 0 counts as success; any other value, negative values included, is
        // logged as a failure.
        if (message.getErrorCode() == 0) {
            JiguangLogger.info(TAG, operation + " success, sequence:" + message.getSequence());
        } else {
            JiguangLogger.error(TAG, operation + " failed, errorCode:" + message.getErrorCode());
        }
    }
}
