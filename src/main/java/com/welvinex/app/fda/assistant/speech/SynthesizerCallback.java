/*
 * Turns synthesizer playback events into toasts on its SpeechPlayer for begin, pause, resume and
 * completion. Completion shows a done message when error is null, otherwise the error's plain
 * description. Buffer progress, speak progress and generic events do nothing.
 */
package com.welvinex.app.fda.assistant.speech;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class SynthesizerCallback implements SynthesizerListener {

	final SpeechPlayer host;

	SynthesizerCallback(SpeechPlayer host) {
		this.host = host;
	}

	@Override
	public void onSpeakBegin() {
		host.showMessage("开始播放");
	}

	@Override
	public void onSpeakPaused() {
		host.showMessage("暂停播放");
	}

	@Override
	public void onSpeakResumed() {
		host.showMessage("继续播放");
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos,
			String info) {
		// 合成进度
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
		// 播放进度
	}

	@Override
	public void onCompleted(SpeechError error) {
		if (error == null) {
			host.showMessage("播放完成");
		} else {
			host.showMessage(error.getPlainDescription(true));
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}
}
