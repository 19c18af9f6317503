/*
 * Parses JSON into a given class with Gson. It returns null for null or empty input, and for any
 * parse failure, which is only logged. fromJson uses the default date pattern yyyy-MM-dd HH:mm:ss
 * SSS.
 */
package com.welvinex.app.fda.assistant.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json 工具类 json ==> javabean
 */
public  class JsonUtils {
	private static boolean isEmpty(String val) {
		return null == val || "".equals(val);
	}

	public static <T> T fromJsonWithFormat(String json, Class<T> clazz, String dataFormat) {
		if(isEmpty(json)) {
			return null;
		}
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat(isEmpty(dataFormat)?"yyyy-MM-dd HH:mm:ss SSS":dataFormat);
		Gson gson = builder.create();
		try {
			return gson.fromJson(json, clazz);
		}catch (Exception e) {
			Log.i("ws",json+" 无法转换为 "+clazz.getName()+" 对象!异常原因："+e.getMessage());
			return null;
		}
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return fromJsonWithFormat(json, clazz, null);
	}

}
