/*
 * Tracks one pointer's gesture from MotionEvents: it records down, up and move positions and the
 * latest state, gives the movement between the last two move events, and treats a move as a drag
 * once it strays beyond a density-scaled slop from the down point. reset restores the initial
 * values, including the -1 marker for no previous move.
 */
package com.game;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 触摸信息
 * 
 * 
 */
public class TouchData {

	public float getDeltaX()
	{
		return movePos.x-lastPos.x;
	}
	
	public float getDeltaY()
	{
		return movePos.y-lastPos.y;
	}
	
	public TouchState getState()
	{
		return state;
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		// Raw coordinates are relative to the screen, so moving the window under the finger does
		// not shift them.
		float x=e.getRawX();
		float y=e.getRawY();
		
		switch(e.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN://按下
			downPos.x=x;
			downPos.y=y;
			state=TouchState.DOWN;
			GameLog.info("TouchData: touch down, "+downPos.x+", "+downPos.y);
			break;
		case MotionEvent.ACTION_UP:
			state=TouchState.UP;
			upPos.x=x;
			upPos.y=y;
			GameLog.info("TouchData: touch up, "+upPos.x+", "+upPos.y);
			break;
		case MotionEvent.ACTION_MOVE:
			state=TouchState.MOVE;
			// On the first move after reset, lastPos takes the same point as movePos, so the first
			// delta is 0.
			if(lastPos.x==-1)
			{
				lastPos.x=x;
				lastPos.y=y;
			}
			else
			{
				lastPos.x=movePos.x;
				lastPos.y=movePos.y;
			}
			movePos.x=x;
			movePos.y=y;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends like a release: the next one starts from a clean state.
			reset();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			GameLog.info("TouchData: muilt touch");
			state=TouchState.MULIT_TOUCH;
			break;
		}
		
	}
	
	public boolean isMultiTouch()
	{
		return state==TouchState.MULIT_TOUCH;
	}
	
	public boolean isDown()
	{
		return state==TouchState.DOWN;
	}
	
	public boolean isUp()
	{
		return state==TouchState.UP;
	}
	
	//滑动时的当前位置
	private PointF movePos=new PointF();
	//触摸点信息
	private PointF lastPos=new PointF(-1,-1);
	private PointF upPos=new PointF();
	private PointF downPos=new PointF();
	
	/**
	 * touchUp,touchMove,touchDown info
	 */
	private TouchState state=TouchState.NONE;
	
	/**
	 * 触摸精度(单位:应用单位)
	 */
	private float touchSlop()
	{
		// With density 2 the slop is 12, so a move from down (100,100) to (106,108), distance 10,
		// is not yet a drag.
		return 6.0f*getScreen().getDensity();
	}
	
	public PlatformAdapter getScreen()
	{
		return PlatformAdapter.getInstance();
	}
	
	public boolean isDragging()
	{
		boolean movedScrolled=state==TouchState.MOVE;
		float distance=(float) Math.sqrt((downPos.x-movePos.x)*(downPos.x-movePos.x)+
				(downPos.y-movePos.y)*(downPos.y-movePos.y));
		
		//大于touchSlop，就认为是拖动
		return movedScrolled && distance>touchSlop();
	}

	public void reset() {
		movePos.x=0;movePos.y=0;
		lastPos.x=-1;lastPos.y=-1;
		state=TouchState.NONE;
		upPos.x=0;upPos.y=0;
		downPos.x=0;downPos.y=0;
	}
}
