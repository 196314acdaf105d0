package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Reports, crash report, plug-in entry and licence checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class ServicesTest {

	private static String reportLog() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("report")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void newPlayerGiftIsReportedAsTask() {
		Device d = new Device().launch();
		GameState2.mNewPlayerGift = true;
		d.step("tap:main_new_player");
		assertTrue(reportLog(), reportLog().contains("任务开始: 领取新手礼包\n任务成功: 领取新手礼包"));
	}

	@Test
	public void crashIsReportedThenDialogShown() throws Exception {
		new Device().launch();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		handler.uncaughtException(Thread.currentThread(),
				new RuntimeException(new NullPointerException("test crash")));
		String log = reportLog();
		assertTrue(log, log.contains("发生事件：游戏崩溃\n"));
		assertTrue(log, log.contains("value：NullPointer\n"));
		assertTrue(log, log.contains("value：主菜单\n"));
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(20);
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		assertNotNull(dialog);
		assertEquals("很抱歉，游戏崩溃了:", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("java.lang.NullPointerException: test crash\n"));
	}

	@Test
	public void pluginEntryWithoutPlugin() {
		String seen = new SdkBridgeExample().run();
		assertEquals("onReady session 7\nstart -> true\n"
				+ "message arg1=1: onFinished 1\nmessage arg1=2: onReady session 7\n"
				+ "message arg1=3: onReady session 7\nmessage arg1=4: onFinished 1\nmessage arg1=5: \n"
				+ "onFinished 2\nstart without c -> false\n", seen);
	}

	@Test
	public void licenceAndConfigRefuse() {
		Context c = RuntimeEnvironment.getApplication();
		assertFalse(LoginChecker.hasToken(c));
		assertFalse(LoginChecker.checkSignature(c));
		assertFalse(LoginChecker.checkPackageName(c));
		assertFalse(ConfigFileCodec.loadConfig(c));
		assertFalse(PluginLoader.loadWithHandler(c, 1, null));
	}
}
