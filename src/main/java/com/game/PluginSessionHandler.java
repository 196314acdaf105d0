/*
 * Routes plugin session messages by arg1 to SdkBridge: 1 and 4 report finished, 2 and 3 report
 * ready, 5 resumes music, and other codes do nothing.
 */
package com.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class PluginSessionHandler extends Handler
{
	public PluginSessionHandler(Context context, int sessionId)
	{
		this.context = context;
		this.sessionId = sessionId;
	}

	@Override
    public final void handleMessage(Message msg)
    {
    	try
    	{
    		if (msg.arg1 == 1)
    		{
    			SdkBridge.notifyFinished();
    		}
    		else if (msg.arg1 == 2)
    		{
    			SdkBridge.notifyReady();
    		}
    		else if (msg.arg1 == 3)
    		{
    			SdkBridge.notifyReady();
    		}
    		else if (4 == msg.arg1)
    		{
    			SdkBridge.notifyFinished();
    		}
    		else if (5 == msg.arg1)
    		{
    			SdkBridge.resumeMusic();
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		// Runs for every message, including unknown codes and callbacks that threw, so plugin
    		// files are cleared after each one.
    		PluginLoader.clearPluginFiles();
    	}
    	
        super.handleMessage(msg);
    }
    
    public int sessionId;
    public Context context;
}
