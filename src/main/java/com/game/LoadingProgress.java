package com.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The race's loading screen and its preload. load() shows the screen and, on a worker thread,
 * loads the race's shared models and textures (cars, shadow, effects) and the sound effects the
 * race plays; the track itself then loads on the GL thread, which reports 10..99 through
 * setProgress. The first frame (or the end of a scene switch) hides the screen with reset().
 */
public class LoadingProgress extends AsyncResourceLoader {
	private static final String SHARED_RESOURCES = "road/textures/xml/share.xml";
	private static final int[] RACE_SOUNDS = { R.raw.collision, R.raw.speed_up, R.raw.minehitted,
			R.raw.eat_small_gold };
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static View screen;
	private static boolean loading;

	public static boolean isLoading() {
		return loading;
	}

	/** Shows the loading screen over the activity's content, at 0. Main thread. */
	public static void show(Activity activity) {
		hide();
		screen = activity.getLayoutInflater().inflate(R.layout.loading_view, null);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(screen);
		loading = true;
		update(0);
	}

	/** Hides the loading screen. Main thread. */
	public static void hide() {
		if (screen != null && screen.getParent() != null) {
			((ViewGroup) screen.getParent()).removeView(screen);
		}
		screen = null;
		loading = false;
	}

	/** Any thread: the screen is updated on the main thread. */
	public static void setProgress(final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				update(progress);
			}
		});
	}

	private static void update(int progress) {
		if (screen != null) {
			((ProgressBar) screen.findViewById(R.id.loading_bar)).setProgress(progress);
			((TextView) screen.findViewById(R.id.loading_text)).setText("正在加载 " + progress + "%");
		}
	}

	@Override
	protected void prepare() {
		show(RaceActivity.instance);
	}

	@Override
	protected Boolean doLoad(Context... context) {
		ResourceManager.xmlLoader.load(null, SHARED_RESOURCES);
		publishProgress(new String[] { "5" });
		SoundPlayer sounds = SoundPlayer.getInstance();
		for (int id : RACE_SOUNDS) {
			if (!sounds.hasSound(id)) {
				sounds.load(id);
			}
		}
		publishProgress(new String[] { "9" });
		return true;
	}

	@Override
	protected void reportProgress(String... values) {
		update(Integer.parseInt(values[0]));
	}
}
