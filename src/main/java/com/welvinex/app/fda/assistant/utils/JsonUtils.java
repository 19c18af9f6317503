package com.welvinex.app.fda.assistant.utils;

import android.util.Log;

import b.a.a.p;
import b.a.a.q;

/**
 * Json 工具类 json ==> javabean
 */
public  class JsonUtils {
	private static boolean isEmpty(String val) {
		return null == val || "".equals(val);
	}

	/**
	 * Returns null for null or empty json and whenever parsing fails, so callers must null-check
	 * the result.
	 */
	public static <T> T fromJsonWithFormat(String json, Class<T> clazz, String dataFormat) {
		if(isEmpty(json)) {
			return null;
		}
		q builder = new q();
		// This pattern applies when dataFormat is null or empty.
		builder.a(isEmpty(dataFormat)?"yyyy-MM-dd HH:mm:ss SSS":dataFormat);
		p gson = builder.a();
		try {
			return gson.a(json, clazz);
		}catch (Exception e) {
			Log.i("ws",json+" 无法转换为 "+clazz.getName()+" 对象!异常原因："+e.getMessage());
			return null;
		}
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return fromJsonWithFormat(json, clazz, null);
	}

}
