/*
 * Reports a speech SDK init result for its SpeechPlayer: logs the code under the host's tag, and
 * shows a toast when it isn't SUCCESS.
 */
package com.welvinex.app.fda.assistant.speech;

import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class RecognizerInitListener implements InitListener {

	final SpeechPlayer host;

	RecognizerInitListener(SpeechPlayer host) {
		this.host = host;
	}

	@Override
	public void onInit(int code) {
		Log.d(host.tag, "SpeechRecognizer init() code = " + code);
		if (code != ErrorCode.SUCCESS) {
			host.showMessage("初始化失败，错误码："+code);
		}
	}
}
