/*
 * Handles WindowController messages on the handler's looper, applying layouts, visibility and
 * removal to the game view through the controller's fields.
 */
package com.game;

import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

/**
 * 用于处理WindowController的消息队列
 * 
 * 
 */
class WindowCallback implements Callback {

	WindowCallback(WindowController controller)
	{
		this.controller=controller;
	}
	
	private void applyLayout(LayoutParams newLayout) {
		
		LayoutParams oldLayout=(LayoutParams) controller.gameView.getLayoutParams();
		
		// Unless the profile is single-touch the current width and height are kept, so only
		// position can change.
		if(!controller.policy.isSingleTouch())
		{
			newLayout.width=oldLayout.width;
			newLayout.height=oldLayout.height;
		}
		
		// Outside debug mode the current x and y are kept, so only size can change.
		if(!controller.policy.isDebugMode())
		{
			newLayout.x=oldLayout.x;
			newLayout.y=oldLayout.y;
		}
		
		controller.windowManager.updateViewLayout(controller.gameView, newLayout);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what)
		{
		case WindowController.MESSAGE_LAYOUT:
			applyLayout((LayoutParams)msg.obj);
			if(controller.listener!=null)controller.listener.onLayoutApplied();
			break;
		case WindowController.MESSAGE_VISIBILITY:
			boolean visible=(boolean) msg.obj;
			controller.setVisible(visible);
			break;
		case WindowController.MESSAGE_REMOVE:
			Log.d("window","remove game view");
			controller.windowManager.removeViewImmediate(controller.gameView);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards as well.
		return false;
	}
	
	final WindowController controller;
}
