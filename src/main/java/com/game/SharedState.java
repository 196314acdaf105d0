/*
 * Static state shared across the game; init stores the main-thread handler and creates resources
 * and cache only while resources is null, and reset nulls every field.
 */
package com.game;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储整个游戏中需要共享的数据
 * 
 * 
 */
public final class SharedState {

	public static Handler handler;//handler对象
	
	public static MapHolder resources;//资源初始化
	
	public static Map cache;
	
	public static CameraController cameraController;//场景
	
	/**
	 * 重置数据
	 */
	public static void reset(){
		resources=null;
		handler=null;
		cache=null;
		
		cameraController=null;
	}
	
	/**
	 * 初始化sharedState
	 */
	public static void init(Handler mainThreadHandler)
	{
		handler=mainThreadHandler;
		
		// Repeat calls keep the existing resources and cache.
		if(resources==null)
		{
			resources=new MapHolder();
			cache=new HashMap(24);
		}
	}
}
