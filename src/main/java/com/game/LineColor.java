package com.game;

/** A colour (r, g, b, a in 0..1) for lines and text. */
public class LineColor {
	public static final LineColor DEFAULT = new LineColor(1f, 1f, 1f, 1f);
	public final float r, g, b, a;

	public LineColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
