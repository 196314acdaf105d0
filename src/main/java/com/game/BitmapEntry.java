/*
 * Pairs a bitmap with a mutable bounds rectangle that starts empty and is what toString prints.
 */
package com.game;

import android.graphics.Bitmap;
import android.graphics.Rect;

class BitmapEntry {

	BitmapEntry(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	Bitmap bitmap;
	final Rect bounds = new Rect();

	@Override
	public String toString() {
		return "Entry: " + bounds;
	}

}
