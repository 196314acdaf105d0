package com.game;

import android.content.Context;
import android.os.Bundle;

/*
 * 加载程序的回调接口（SdkBridge调用）
 */
public interface SdkCallback {

	/**
	 * @param code 1 = finished, 2 = failed
	 */
	void onFinished(Context context, Bundle bundle, int code);

	/**
	 * The session is ready; the handler takes the session's messages (arg1 1 to 5).
	 */
	void onReady(Context context, Bundle bundle, PluginSessionHandler handler);
}
