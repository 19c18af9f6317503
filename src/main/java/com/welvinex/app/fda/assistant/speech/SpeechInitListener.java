/*
 * Init listener passed to createSynthesizer: logs the result code under the host's tag and shows a
 * toast when it isn't SUCCESS.
 */
package com.welvinex.app.fda.assistant.speech;

import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

	final SpeechPlayer host;

	SpeechInitListener(SpeechPlayer host) {
		this.host = host;
	}

	@Override
	public void onInit(int code) {
		Log.d(host.tag, "InitListener init() code = " + code);
		if (code != ErrorCode.SUCCESS) {
			host.showMessage("初始化失败,错误码："+code);
        }
	}
}
