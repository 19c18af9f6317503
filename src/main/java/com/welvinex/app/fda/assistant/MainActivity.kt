/*
 * Hosts the Flutter UI, sends Dart method calls to a handler object, and shows locally broadcast
 * push messages as toasts. configureFlutterEngine registers plugins, attaches the handler to the
 * channel, initialises JPush and the context holder, and then registers the receiver. onDestroy
 * unregisters that receiver if one was created. Permission results go to the superclass first and
 * then to the same handler.
 */
package com.welvinex.app.fda.assistant

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import cn.jpush.android.api.JPushInterface
import com.welvinex.app.fda.assistant.jpush.LocalBroadcastManager
import com.welvinex.app.fda.assistant.jpush.JPushUtils
import com.welvinex.app.fda.assistant.utils.AppContextHolder
import com.welvinex.app.fda.assistant.utils.ToastUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

/**
 * Flutter host activity that bridges the "com.welvinex.tool.dev/assistant" method channel to
 * AssistantMethodHandler and starts JPush once the engine is configured.
 */
class MainActivity : FlutterActivity() {
    private val pushChannel = "com.clown.eric.neteaseshop/push"

    /**
     * Built when the activity is constructed, so it exists before configureFlutterEngine attaches
     * it and before any permission result is forwarded.
     */
    private val methodHandler = AssistantMethodHandler(this)

    private fun displayMessage(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Declared inner so it can read the activity's keys and call displayMessage.
     */
    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Any other action is ignored. For message "hi" and extras "{}", the toast reads
                // "message : hi\nextras : {}\n".
                if (messageAction == intent.action) {
                    // getStringExtra gives null when the extra is absent, and the template then
                    // prints "message : null".
                    val message = intent.getStringExtra(messageKey)
                    val extras = intent.getStringExtra(extrasKey)

                    val showMsg = StringBuilder()
                    showMsg.append("$messageKey : $message" + "\n")
                    // When JPushUtils.isEmpty reports the extras as empty, only the message line
                    // is shown.
                    if (!JPushUtils.isEmpty(extras)) {
                        showMsg.append("$extrasKey : $extras" + "\n")
                    }
                    displayMessage(showMsg.toString())
                }
            } catch (e: Exception) {
            }

        }
    }

    val messageKey = "message"
    val extrasKey = "extras"
    private val titleKey = "title"

    /**
     * Senders must broadcast this exact action through the same LocalBroadcastManager for the
     * receiver to match it.
     */
    val messageAction = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"
    private var messageReceiver: MessageReceiver? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This replaces the stored intent, so later getIntent calls return the newest intent
        // instead of the launch intent.
        setIntent(intent)


        Handler().postDelayed(NoOpRunnable(), 100L)
    }


    fun registerMessageReceiver() {
        messageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        filter.addAction(messageAction)
        // Registration goes through LocalBroadcastManager rather than the activity, so only
        // broadcasts sent through that instance reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver!!, filter)
    }

    override fun onDestroy() {
        // messageReceiver stays null if configureFlutterEngine never ran, and then nothing is
        // unregistered.
        messageReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        methodHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor, "com.welvinex.tool.dev/assistant").setMethodCallHandler(methodHandler)

        // The application context is passed instead of this activity, so neither holds a reference
        // to the activity.
        JPushInterface.init(applicationContext)
        AppContextHolder.init(applicationContext)
        registerMessageReceiver()

    }

}
