package com.game;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * The glyph bitmaps of a BitmapFont. It draws nothing (the renderer is not rebuilt); drawGlyph
 * gives the advance (glyph width) in x.
 */
public class GlyphList {
	public static final Bitmap DEFAULT_GLYPH = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	private final ArrayList<Bitmap> glyphs = new ArrayList<Bitmap>();

	public void addGlyph(Bitmap bitmap) {
		glyphs.add(bitmap);
	}

	public Point drawGlyph(FrameBuffer target, int index, int x, int y, int w, boolean flip, LineColor color) {
		Bitmap b = glyphs.get(Math.min(index, glyphs.size() - 1));
		return new Point(b.getWidth(), b.getHeight());
	}
}
