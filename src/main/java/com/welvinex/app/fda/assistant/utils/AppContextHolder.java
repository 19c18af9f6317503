/*
 * Holds the application context process-wide. init must run before getContext, which otherwise
 * throws NullPointerException.
 */
package com.welvinex.app.fda.assistant.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContextHolder {

	@SuppressLint("StaticFieldLeak")
	private static Context context;

	public static void init(Context context) {
		AppContextHolder.context = context.getApplicationContext();
	}

	public static Context getContext() {
		if (context == null) throw new NullPointerException("u should init first");
		return context;
	}
}
