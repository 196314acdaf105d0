/*
 * Shows a growing fire sprite over each exploding car: one for the player and one per NPC, all
 * cloned from the same resource and hidden at start. update() watches each entity's exploding
 * flag. updateFlame grows the sprite, keeps it on the car's model position, and clears the flag
 * once the sprite is too large, which ends the effect. stop() clears every flag and hides every
 * sprite.
 */
package com.game;

/**
 * 对碰撞部件进行渲染
 */
public class ExplosionEffect
{
	/**
	 * 构造器
	 * @param player 本车模型的碰撞信息
	 * @param npcs NPC模型碰撞信息列表
	 */
	public ExplosionEffect(Entity player, Entity[] npcs)
	{
		carEffect = (EffectComponent)player.getComponent(ComponentType.EFFECT);
		
		effects = new EffectComponent[npcs.length];
		flames = new SceneNode[npcs.length];
		
		EffectContext ctx = player.getContext().getWorld();
		for (int i = 0; i < flames.length; ++i)
		{
			effects[i] = (EffectComponent)npcs[i].getComponent(ComponentType.EFFECT);
			
			flames[i] = ((SceneNode)ResourceManager.instance.getObject("baozha")).cloneNode();
			flames[i].setVisible(false);
			flames[i].setTexture("fire");
			flames[i].setLighting(false);
			flames[i].setTransparency(300);
			
			ctx.addNode(flames[i]);
		}
		
		flame = ((SceneNode)ResourceManager.instance.getObject("baozha")).cloneNode();
		flame.setVisible(false);
		flame.setTexture("fire");
		flame.setLighting(false);
		flame.setTransparency(300);
		
		ctx.addNode(flame);
	}
	
	private void updateFlame(SceneNode flame, EffectComponent component, long elapsedTime)
	{
		// Past scale 5 the flame hides and resets, and clearing exploding keeps it from restarting.
		if (flame.getScale().x > 5.0f)
		{
			component.exploding = false;
			flame.setVisible(false);
			flame.setScale(1.0f);
		}
		else
		{
			// Growth is time-scaled to 0.4 per 33 ms, so at 33 ms frames a flame reset to 1.0
			// passes the size-5 limit after a little over ten calls.
			flame.setScale(flame.getScale().x + elapsedTime / 33.0f * 0.4f);
			flame.placeAt(((ModelComponent)component.getComponent(ComponentType.MODEL3D)).getPosition());
		}
	}
	
	public void update(long elapsedTime)
	{
		if (carEffect.exploding)
		{
			flame.setVisible(true);
			updateFlame(flame, carEffect, elapsedTime);
		}
		
		for (int i = 0; i < effects.length; ++i)
		{
			if (effects[i].exploding)
			{
				flames[i].setVisible(true);
				
				updateFlame(flames[i], effects[i], elapsedTime);
			}
		}
	}
	
	public void stop()
	{
		carEffect.exploding = false;
		flame.setVisible(false);
		
		for (int i = 0; i < effects.length; ++i)
		{
			effects[i].exploding = false;
			flames[i].setVisible(false);
		}
	}
	
	private SceneNode flame;
	private SceneNode[] flames;
	private EffectComponent[] effects;
	private EffectComponent carEffect;
}
