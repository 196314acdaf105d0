package com.game;

/**
 * 车体控制类，管理车体自身的属性渲染效果
 */
public class CarView
{
	public CarView(EffectContext effectCtx, Entity carScene)
	{
		carPhysics = new ExhaustEmitter(effectCtx);
		carModel = ((ModelComponent)carScene.getComponent(ComponentType.MODEL3D)).getModel();
		collision = (CollisionComponent)carScene.getComponent(ComponentType.COLLISION);
		effects = (EffectComponent)carScene.getComponent(ComponentType.EFFECT);
	}
	
	public void reset()
	{
		carPhysics.reset();
		// Also drops any boost request not yet consumed.
		effects.boost = false;
	}
	
	public void update(long elapsedTime)
	{
		// 启动加速效果
		if (effects.boost)
		{
			carPhysics.beginBoost();
			effects.boost = false;
		}
		
		// While colliding, the emitter is not advanced and any boost ends.
		if (!collision.colliding)
		{
			carPhysics.update(carModel, elapsedTime);
		}
		else
		{
			carPhysics.endBoost();
		}
	}
	
	private ExhaustEmitter carPhysics;
	private EffectComponent effects;
	private SceneNode carModel;
	private CollisionComponent collision;
}
