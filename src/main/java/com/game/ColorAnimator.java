/*
 * Drives one color effect, created white at the origin, forwarding every change to the
 * EffectContext by the id it returned.
 */
package com.game;

public class ColorAnimator {

	public ColorAnimator(EffectContext renderer)
	{
		this.renderer=renderer;
		this.colorId=renderer.createColor(new Vector3(), 255.0f, 255.0f, 255.0f);
		active=true;
	}
	
	public void show()
	{
		active=true;
		renderer.setEnabled(colorId, active);
	}
	
	public void setAlpha(float alpha)
	{
		// Negative alpha is collapsed to -1, e.g. -0.3 becomes -1; zero and above pass unchanged.
		alpha=alpha<0?-1:alpha;
		renderer.setAlpha(colorId, alpha);
	}
	
	public void setColor(float r,float g,float b)
	{
		renderer.setColor(colorId, r, g, b);
	}
	
	public void setPosition(Vector3 modelPosition)
	{
		renderer.setPosition(colorId, modelPosition);
	}
	
	private EffectContext renderer;
	private Vector3 tempVector=new Vector3();
	private int colorId=-1;
	private boolean active=false;
}
