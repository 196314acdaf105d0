package com.game;

/** A colour for lines and text. Nothing is drawn, so it keeps no values. */
public class LineColor {
	public static final LineColor DEFAULT = new LineColor();
}
