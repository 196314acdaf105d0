/*
 * Shows the game view as a floating window through the WindowManager. Layout, visibility and
 * removal requests go as messages to a handler on the main looper, where WindowCallback applies
 * them using this class's package-private fields. onTouch turns a drag into moveBy, which clamps
 * the new position to the screen and posts it as a layout.
 */
package com.game;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 将游戏界面作为一个桌面小窗口放到桌面上
 * 
 */
public final class WindowController {

	/**
	 * 创建游戏窗口
	 * @param gameView
	 * @param context
	 */
	public WindowController(View gameView,Context context,GameProfile view)
	{
		this.gameView=gameView;
		this.policy=view;
		this.context=context;
		
		windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// Binding to the main looper makes every window update run on the UI thread, whatever
		// thread posts it.
		handler=new Handler(context.getMainLooper(),new WindowCallback(this));
		
		GameLog.info("game window origin pos.x: "+getLocation().x);
		GameLog.info("game window origin pos.y: "+getLocation().y);
	}
	
	private PointF getTouchDelta(TouchData touch)
	{
		return new PointF(touch.getDeltaX(), touch.getDeltaY());
	}
	
	private int getScreenHeight()
	{
		return getScreen().getScreenHeight();
	}
	
	private int getScreenWidth()
	{
		return getScreen().getScreenWidth();
	}
	
	public void onTouch(TouchData touch)
	{
		// enabled starts false, so touches are ignored until setEnabled(true).
		if(isEnabled())
		{
			if(touch.isDragging())
			{
				//标记正在拖动
				dragging=true;
			}
			
			//多点触控，恢复未拖动的状态
			if(touch.isUp()||
			   touch.isMultiTouch())
			{
				// Once set, dragging persists across move events and is cleared only by a release
				// or a second pointer.
				dragging=false;
			}
		
			if(dragging)
			{
				moveBy(getTouchDelta(touch));
			}
		}
	}
	
	public int getViewWidth()
	{
		return gameView.getWidth();
	}
	
	/**
	 * 移动窗口
	 * @param delta 屏幕上的位移
	 */
	public void moveBy(PointF delta)
	{
		if(!policy.isDebugMode())
		{
			return;
		}
		
		// The view's own LayoutParams is changed in place; its int x and y truncate the float
		// delta, e.g. 10 + 2.7 gives 12.
		LayoutParams position=(LayoutParams) gameView.getLayoutParams();
		
		//左右移动
		position.x += delta.x;
		//上下移动
		position.y += delta.y;
		
		//限制在屏幕范围内
		if(position.x<0)position.x=0;//放在最左边了
		if(position.y<0)position.y=0;//放在最上边了
		
		// With screen width 1080 and view width 300, x is capped at 780, keeping the right edge on
		// screen.
		if(position.x>(getScreenWidth()-getViewWidth()))position.x=getScreenWidth()-getViewWidth();
		if(position.y>(getScreenHeight()-gameView.getHeight()))position.y=getScreenHeight()-gameView.getHeight();
		
		 //更新位置
		layout(position);
	}
	
	/**
	 * 更新窗口所在的位置
	 * @param position
	 */
	public void layout(LayoutParams position)
	{
		postLayout(position,null);
	}
	
	/**
	 * 更新窗口所在的位置
	 * @param position
	 */
	public void postLayout(LayoutParams position,LayoutListener listener)
	{
		// The listener is a single field read when the message is handled; layout passes null,
		// which clears it.
		setListener(listener);
		
		Message message=Message.obtain();
		message.what=MESSAGE_LAYOUT;
		message.obj=position;
		
		// Width and height must be positive, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail these
		// checks.
		DebugUtil.assertTrue(position.width>0);
		DebugUtil.assertTrue(position.height>0);
		
		handler.sendMessage(message);
	}

	/**
	 * 监听布局完成消息
	 * @param listener
	 */
	public void setListener(LayoutListener listener)
	{
		this.listener=listener;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled=enabled;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * 显示或隐藏窗口
	 * @param world
	 */
	public void setVisible(boolean world)
	{
		//隐藏
		if(!world)
		{
			gameView.setVisibility(View.GONE);
			GameLog.info("WindowController: game window GONE: "+world);
		}
		else
		{
			gameView.setVisibility(View.VISIBLE);
			GameLog.info("WindowController: game window VISIBLE: "+world);
		}
	}
	
	public PlatformAdapter getScreen()
	{
		return PlatformAdapter.getInstance();
	}

	public Point getLocation()
	{
		int[] location=new int[2];
		gameView.getLocationOnScreen(location);
		
		return new Point(location[0],location[1]);
	}
	
	private boolean dragging = false;
	private boolean enabled = false;
	private int counter = 0;
	private Handler handler;
	
	LayoutListener listener;
	WindowManager windowManager;
	GameProfile policy;
	View gameView;
	private Context context;
	
	final static int MESSAGE_LAYOUT=1,MESSAGE_VISIBILITY=2,
	MESSAGE_REMOVE=3;
}
