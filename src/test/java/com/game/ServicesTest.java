/*
 * Tests reports, the crash handler, the plug-in entry and the licence checks. Reports are read
 * back from the log tag "report". The crash test blocks process exit with a SecurityManager,
 * throws on a worker thread, and then polls the main looper for the crash dialog. The plug-in test
 * compares SdkBridgeExample's transcript word for word.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// Puts every "report" message on its own line, so a test can match several messages in
		// order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("report")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void newPlayerGiftIsReportedAsTask() {
		GameState.mNewPlayerGift = true;
		Device d = new Device().launch().step("tap:main_new_player");
		assertTrue(reportLog(), reportLog().contains("任务开始: 领取新手礼包\n任务成功: 领取新手礼包"));
	}

	/** Ten one-second FPS samples send the report once; the saved flag stops later races. */
	@Test
	public void raceFpsReportedOncePerRaceKind() {
		Device d = new Device().launch();
		GameState.Guide = false;
		// The new-player button is tapped only when it is shown.
		if (d.top().findViewById(com.zgame.ttfc1.R.id.main_new_player).isShown()) {
			d.step("tap:main_new_player");
		}
		d.step("tap:begin").step("tap:select_car_gogogo");
		// About 3.5 s to the start, then ten samples of just over a second each.
		d.step("tap:select_map_go").step("wait:11000").step("wait:3000");
		// With limit -1 the split keeps trailing empty parts, so length − 1 is the number of
		// matches even when the log ends with one.
		assertEquals(reportLog(), 1, reportLog().split("发生事件：普通赛FPS\n", -1).length - 1);
		assertTrue(d.top().getSharedPreferences("REPORT", 0).getBoolean("FPS_NORMAL", false));
	}

	@Test
	public void crashIsReportedThenDialogShown() throws Exception {
		MenuTest.newProcess(); // the handler holds this test's application
		new Device().launch();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new RuntimeException(new NullPointerException("test crash"));
			}
		});
		// Under the host the dialog's window may fail to open on its own thread, and the code then
		// exits the process: that exit must not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed. Only exit is refused, and it throws instead of
			// stopping the JVM.
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		// The application's handler is restored in finally.
		Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
		try {
			worker.start();
			// join waits until the handler has run on the worker thread before the logs are read.
			worker.join();
			// Any later uncaught exception in this test does nothing.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
			String log = reportLog();
			assertTrue(log, log.contains("发生事件：游戏崩溃\n"));
			assertTrue(log, log.contains("value：NullPointer\n"));
			assertTrue(log, log.contains("value：主菜单\n"));
			AlertDialog dialog = null;
			// Up to 500 × 20 ms = 10 s. The looper is idled each time so the dialog can show.
			for (int i = 0; i < 500 && dialog == null; i++) { // the dialog comes from its own thread
				Thread.sleep(20);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				if (ShadowDialog.getLatestDialog() instanceof AlertDialog
						&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("test crash")) {
					dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				}
			}
			assertEquals("很抱歉，游戏崩溃了:", shadowOf(dialog).getTitle().toString());
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("java.lang.NullPointerException: test crash\n"));
			// End the dialog's thread.
			java.lang.reflect.Field handler = android.app.Dialog.class.getDeclaredField("mHandler");
			handler.setAccessible(true);
			((android.os.Handler) handler.get(dialog)).getLooper().quitSafely();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof CrashDialogThread) {
					// Waits up to 5 s for each dialog thread, so none outlives the test.
					t.join(5000);
				}
			}
		} finally {
			// The SecurityManager is removed even when an assert fails.
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(app);
		}
	}

	@Test
	public void pluginEntryWithoutPlugin() {
		String seen = new SdkBridgeExample().run();
		// Without a plug-in the bridge still calls onReady and onFinished. arg1 5 gets no
		// callback, and a start without "c" gets code 2 and returns false.
		assertEquals("start c=7: onReady session 7\nreturns true\n"
				+ "message arg1=1: onFinished 1\nmessage arg1=2: onReady session 7\n"
				+ "message arg1=3: onReady session 7\nmessage arg1=4: onFinished 1\nmessage arg1=5: \n"
				+ "start without c: onFinished 2\nreturns false\n", seen);
	}

	@Test
	public void licenceAndConfigRefuse() {
		Context c = RuntimeEnvironment.getApplication();
		// In the test application all four checks refuse.
		assertFalse(LoginChecker.checkSignature(c));
		assertFalse(LoginChecker.checkPackageName(c));
		assertFalse(ConfigFileCodec.loadConfig(c));
		assertFalse(PluginLoader.loadWithHandler(c, 1, null));
	}
}
