package com.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the loading program that calls the plug-in entry SdkBridge:
 * mvn -q -o test -Dtest=SdkBridgeExample
 * It starts a session (bundle int "c"), prints what the callback gets, then sends the session
 * handler the messages arg1 1 to 5 as a plug-in would, and finally starts without "c".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeExample implements SdkCallback {
	final StringBuilder seen = new StringBuilder();

	public void onFinished(Context context, Bundle bundle, int code) {
		seen.append("onFinished ").append(code).append('\n');
	}

	public void onReady(Context context, Bundle bundle, PluginSessionHandler handler) {
		seen.append("onReady session ").append(handler.sessionId).append('\n');
	}

	@Test
	public void loadingProgram() {
		System.out.print(run());
	}

	String run() {
		Context ctx = RuntimeEnvironment.getApplication();
		Bundle bundle = new Bundle();
		bundle.putInt("c", 7);
		seen.append("start c=7: ");
		boolean started = SdkBridge.start(ctx, bundle, this);
		seen.append("returns ").append(started).append('\n');
		for (int arg1 = 1; arg1 <= 5; arg1++) {
			seen.append("message arg1=").append(arg1).append(": ");
			Message msg = Message.obtain(SdkBridge.session);
			msg.arg1 = arg1;
			msg.sendToTarget();
			ShadowLooper.idleMainLooper();
			if (arg1 == 5) seen.append('\n');
		}
		seen.append("start without c: ");
		started = SdkBridge.start(ctx, new Bundle(), this);
		seen.append("returns ").append(started).append('\n');
		return seen.toString();
	}
}
