/*
 * Drives the four light nodes of one car. They are loaded and parented to the car once. Each
 * frame, update() checks the car's collision flags and runs a short blink. The blink is a
 * three-state machine (NO, HALF, FULL) timed by one countdown in milliseconds, and turnOff()
 * restores the hidden baseline look.
 */
package com.game;

import junit.framework.Assert;

/**
 * 车灯控制类
 */
public class CarLights
{
	/**
	 * 构造器
	 * @param effectCtx 动画上下文
	 * @param carNode 本车物理模型
	 * @param collision 本车碰撞状态，碰撞时车灯闪烁
	 */
	public CarLights(EffectContext effectCtx, SceneNode carNode, CollisionComponent collision)
	{
		this.carNode = carNode;
		this.carStatus = collision;
		
		this.createLights(effectCtx);
	}
	
	private void createLights(EffectContext effectCtx)
	{
		int lightCount = 4;
		lights = new SceneNode[lightCount];
		for (int i = 0; i < lightCount; ++i)
		{
			// Names are 1-based for both the car and the light, so with GameState.CAR_ID 0 the
			// first node is car_1_light_1. A missing resource fails the assertion below.
			String name = "car_" + (GameState.CAR_ID + 1) + "_light_" + (i + 1);
			
			lights[i] = (SceneNode)ResourceManager.instance.getObject(name);
			Assert.assertNotNull(lights[i]);
			
			Vector3 pos = carNode.getCenter();
			
			lights[i].setTransparency(255);
			lights[i].translate(pos);
			lights[i].setBaseScale(1.5f);
			lights[i].setVisible(false);
			lights[i].addParent(carNode);
			lights[i].setLighting(false);
			
			effectCtx.addNode(lights[i]);
			
			DebugLog.log("light", "light" + i + " pos: " + lights[i].getPosition());
		}
	}
	
	public void attachLights()
	{
		for (int i = 0; i < lights.length; ++i)
		{
			lights[i].attachTo(carNode);
			// Attaching and then resetting clears the translation and rotation each light has so
			// far, including the car-center offset applied in createLights.
			lights[i].resetTranslation();
			lights[i].resetRotation();
		}
	}
	
	private void triggerBlink()
	{
		// Only an idle light set starts a blink, so collision flags that stay set over many frames
		// do not restart it midway.
		if (state == BlinkState.NO)
		{
			state = BlinkState.HALF;
			for (int i = 0; i < lights.length; ++i)
			{
				lights[i].setScale(1.5f);
				lights[i].setTransparency(255);
				lights[i].setVisible(true);
			}
			this.timer = BLINK_HALF_TIME;
		}
	}
	
	private void updateBlink(long elapsedTime)
	{
		if (state == BlinkState.HALF)
		{
			// Leftover negative time is not carried over. With 60 ms frames the timer goes 100,
			// 40, -20, and then FULL starts fresh at 400.
			timer -= (int) elapsedTime;
			if (timer <= 0)
			{
				state = BlinkState.FULL;
				timer = BLINK_FULL_TIME;
				
				for (int i = 0; i < lights.length; ++i)
				{
					lights[i].setScale(2.5f);
					lights[i].setTransparency(200);
				}
			}
		}
		else if (state == BlinkState.FULL)
		{
			timer -= (int) elapsedTime;
			if (timer <= 0)
			{
				state = BlinkState.NO;
				for (int i = 0; i < lights.length; ++i)
				{
					lights[i].setVisible(false);
					lights[i].setScale(1.5f);
				}
			}
		}
	}
	
	public void update(long elapsedTime)
	{
		// Advancing the blink before triggering lets a collision on the frame a blink ends start
		// the next blink at once.
		this.updateBlink(elapsedTime);
		
		if (carStatus.pendingCollision || carStatus.colliding)
		{
			this.triggerBlink();
		}
	}
	
	public void turnOff()
	{
		for (int i = 0; i < lights.length; ++i)
		{
			lights[i].setScale(1.5f);
			lights[i].setTransparency(255);
			lights[i].setVisible(false);
		}
	}

	private static final int BLINK_HALF_TIME = 100;
	private static final int BLINK_FULL_TIME = 400;
	
	private SceneNode[] lights = null;
	private BlinkState state = BlinkState.NO;
	private int timer = 0;
	
	private SceneNode carNode;
	private CollisionComponent carStatus;
	
	private static enum BlinkState
	{
		NO,
		HALF,
		FULL,
	}
}
