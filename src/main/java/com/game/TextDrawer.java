package com.game;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * a singleton class for drawing text on screen
 * 
 * 
 */
public class TextDrawer {

	private BitmapFont renderer;//bitmap font renderer
	private FrameBuffer viewport;//render viewport
	
	/**
	 * Builds a single anti-aliased bold 16-unit paint, so every string drawn through this
	 * singleton shares that font.
	 */
	private TextDrawer(FrameBuffer viewport)
	{
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create((String)null, Typeface.BOLD));
		paint.setTextSize(16.0f);
		
		this.viewport=viewport;
		
		this.renderer=new BitmapFont(paint);
	}
	
	public static void destroySingleton()
	{
		instance=null;
	}
	
	public static void createSingleton(FrameBuffer viewport)
	{
		// Later calls are ignored while an instance exists, so a new viewport only takes effect
		// after destroySingleton.
		if(instance==null)
		{
			instance=new TextDrawer(viewport);
		}
	}
	
	public static TextDrawer getInstance()
	{
		if(instance==null)
		{
			// Throws instead of creating lazily, because construction needs a viewport.
			throw new RuntimeException("Should call TextDrawer.createSingleton() first!");
		}
		
		return instance;
	}
	
	/**
	 * draw a string on screen
	 * @param text string to be drew
	 * @param x specify the position on screen
	 * @param y specify the position on screen
	 */
	public void drawText(CharSequence text,int x,int y,int align,LineColor color)
	{
		DebugUtil.assertNotNull(viewport);
		DebugUtil.assertNotNull(renderer);
		
		renderer.draw(viewport, text, x, y, align, color);
	}
	
	private static TextDrawer instance = null;
}
