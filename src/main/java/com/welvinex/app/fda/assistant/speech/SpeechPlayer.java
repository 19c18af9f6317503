/*
 * Speaks a text string through the speech SDK's synthesizer as soon as a SpeechPlayer is
 * constructed. The constructor builds three listener objects that report back through showMessage,
 * then creates and configures a synthesizer. It then logs a tts_play event with FlowerCollector
 * and starts speaking. Status reaches the user only as short toasts.
 */
package com.welvinex.app.fda.assistant.speech;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

public class SpeechPlayer {

	/**
	  * 引擎类型
	  */
	 private String engineType = SpeechConstant.TYPE_CLOUD;
	 /**
	  * Cloud voice name set by configure; the local branch sets an empty voice instead.
	  */
	 private String voiceName = "xiaomeng";
	 private int pitch = 0;
	private int speed = 0;
	private SpeechSynthesizer synthesizer;

	protected String tag;
	private InitListener initListener;
	private InitListener recognizerInitListener;
	private SynthesizerListener synthesizerListener;
	private final Context context;
	public SpeechPlayer(String speechString,Context context){
		tag = getClass().getName();
		this.context = context;
		initListener = new SpeechInitListener(this);
		recognizerInitListener = new RecognizerInitListener(this);
		synthesizerListener = new SynthesizerCallback(this);

		// 初始化合成对象
		if (synthesizer == null) {
			// synthesizer is always null in a new instance, so each player creates and configures
			// its own. configure must run after createSynthesizer and before startSpeaking.
			synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
			configure();
		}
		FlowerCollector.onEvent(context, "tts_play");
		// 合成语音
		synthesizer.startSpeaking(speechString, synthesizerListener);
	}

	/**
	 * Clears earlier parameters first. For the cloud engine it then sets the voice, speed 45,
	 * pitch 50 and volume 50. The stream type, audio focus and wav output to msc/tts.wav under
	 * external storage apply to both engines.
	 */
	private void configure() {
		// 清空参数
		synthesizer.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if(engineType.equals(SpeechConstant.TYPE_CLOUD)) {

			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			// 设置在线合成发音人
			synthesizer.setParameter(SpeechConstant.VOICE_NAME,voiceName);
			//设置合成语速
			synthesizer.setParameter(SpeechConstant.SPEED, 45+"");
			//设置合成音调
			synthesizer.setParameter(SpeechConstant.PITCH, 50+"");
			synthesizer.setParameter(SpeechConstant.VOLUME, 50+"");
		}else {

			synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			// 设置本地合成发音人为空

			synthesizer.setParameter(SpeechConstant.VOICE_NAME,"");
		}
		//设置播放器音频流类型
		synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "5");
		// 设置播放合成音频打断音乐播放
		synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

		// 设置音频保存格式及路径
		synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/tts.wav");
	}

	/**
	 * Shared by the listener classes to report status as a short toast.
	 */
	final void showMessage(String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

}
