/*
 * Receives the push SDK's operation results for alias, tag check, mobile number and tag. Each
 * result goes first to the JPushOperationHandler singleton and then to the superclass's default
 * handling. PushMessageReceiver forwards the same way.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver
{
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message)
    {
        JPushOperationHandler.getInstance().handleAliasResult(context, message);
        super.onAliasOperatorResult(context, message);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message)
    {
        JPushOperationHandler.getInstance().handleCheckTagResult(context, message);
        super.onCheckTagOperatorResult(context, message);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message)
    {
        JPushOperationHandler.getInstance().handleMobileNumberResult(context, message);
        super.onMobileNumberOperatorResult(context, message);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message)
    {
        JPushOperationHandler.getInstance().handleTagResult(context, message);
        super.onTagOperatorResult(context, message);
    }
}
