/*
 * Shows a red text overlay at the top left of an activity's decor view, labelled with the owner
 * class's simple name, that shows the MemoryMonitor's available memory and memory class. show()
 * creates and attaches it, then run() refreshes it and reposts itself every 1000 ms.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
 * 调试用内存窗口：在界面左上角显示系统空闲内存，每秒刷新
 */
public class MemoryDebugWindow implements Runnable {

	private final TextView view;
	private final MemoryMonitor monitor;
	/**
	 * A Handler made this way binds to the creating thread's looper, so show must be called on a
	 * thread that has one, such as the main thread.
	 */
	private final Handler handler = new Handler();
	private final String name;

	private MemoryDebugWindow(Context context, Class<?> owner) {
		view = new TextView(context);
		view.setTextColor(Color.RED);
		monitor = new MemoryMonitor(context);
		name = owner.getSimpleName();
	}

	/**
	 * Debug only (GameConfig.debugEnabled). Shows the window over the activity's content.
	 */
	public static void show(Context context, Class<?> owner) {
		// Only an Activity has a decor view to attach to, so other contexts get no window.
		if (!(context instanceof Activity)) {
			return;
		}
		MemoryDebugWindow window = new MemoryDebugWindow(context, owner);
		ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		content.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		window.run();
	}

	@Override
	public void run() {
		monitor.refresh();
		view.setText(name + " 空闲内存: " + monitor.availableMemory + "M / " + monitor.memoryClass + "M");
		handler.postDelayed(this, 1000);
	}
}
