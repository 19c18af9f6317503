/*
 * Shows one toast at a time from anywhere, replacing the previous one. It uses the context from
 * AppContextHolder and places the toast bottom-centered, 64dp above the edge. The yOffset
 * initializer reads that context when the class loads, so AppContextHolder.init must run before
 * any ToastUtils call.
 */
package com.welvinex.app.fda.assistant.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
	/**
	 * 默认Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM
	 */
	private static int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	private static Toast toast;
	@SuppressLint("StaticFieldLeak")
	private static View customView; // custom view
	private static int xOffset = 0;
	// 64dp 转换为 px
	private static int yOffset = (int) (AppContextHolder.getContext().getResources().getDisplayMetrics().density * 64.0F + 0.5);

	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void show(CharSequence msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	private static void showToast(CharSequence msg, int duration) {
		// Cancelling first means a new message replaces the one on screen instead of queueing
		// behind it.
		cancel();
		// When customView is set, it replaces the text, and msg is not shown.
		if (customView != null) {
			toast = new Toast(AppContextHolder.getContext());
			toast.setView(customView);
			toast.setDuration(duration);
		} else {
			toast = Toast.makeText(AppContextHolder.getContext(), msg, duration);
		}
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	/**
	 * cancel toast
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

}
