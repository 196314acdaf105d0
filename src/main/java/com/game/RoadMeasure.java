package com.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Sizes of a node's world box, and a toast that may be asked for from the GL thread. */
public final class RoadMeasure {
	private RoadMeasure() {
	}

	/** Extent along z. */
	public static float length(SceneNode node) {
		float[] b = node.getBoundingBox().getBounds();
		return b[5] - b[4];
	}

	/** Extent along x. */
	public static float width(SceneNode node) {
		float[] b = node.getBoundingBox().getBounds();
		return b[1] - b[0];
	}

	/** Extent along y. */
	public static float measureHeight(SceneNode node) {
		float[] b = node.getBoundingBox().getBounds();
		return b[3] - b[2];
	}

	/** Shows a short toast on the main thread. */
	public static void showToast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
