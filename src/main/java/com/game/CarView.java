/*
 * Links a car entity's effect and collision components to its exhaust emitter each frame. A set
 * boost flag is consumed as a one-shot request, and while the car collides the emitter stops
 * boosting instead of being updated.
 */
package com.game;

/**
 * 车体控制类，管理车体自身的属性渲染效果
 */
public class CarView
{
	public CarView(EffectContext effectCtx, Entity car)
	{
		exhaust = new ExhaustEmitter(effectCtx);
		carModel = ((ModelComponent)car.getComponent(ComponentType.MODEL3D)).getModel();
		collision = (CollisionComponent)car.getComponent(ComponentType.COLLISION);
		effects = (EffectComponent)car.getComponent(ComponentType.EFFECT);
	}
	
	public void reset()
	{
		exhaust.reset();
		effects.boost = false;
	}
	
	public void update(long elapsedTime)
	{
		// 启动加速效果
		if (effects.boost)
		{
			exhaust.beginBoost();
			effects.boost = false;
		}
		
		if (!collision.colliding)
		{
			exhaust.update(carModel, elapsedTime);
		}
		else
		{
			exhaust.endBoost();
		}
	}
	
	private ExhaustEmitter exhaust;
	private EffectComponent effects;
	private SceneNode carModel;
	private CollisionComponent collision;
}
