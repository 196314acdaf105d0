/*
 * Base for the per-type parts stored in an Entity: the Entity calls attach to set the owner, and
 * getComponent lets one part look up a sibling of another type through that owner.
 */
package com.game;

public abstract class Component implements GameContextAware {

	private boolean attached;
	private Entity owner;


	@Override
	public void attachGameContext(GameContext gameContext) {
		throw new RuntimeException("shouldn't call this!");
	}

	public abstract ComponentType getType();

	public final Component getComponent(ComponentType componentType) {
		return getOwner().getComponent(componentType);
	}

	protected void attach(Entity owner) {
		this.owner = owner;
		this.attached = true;
	}

	public void reset() {

	}

	public void update(long deltaTime) {

	}

	public final Entity getOwner() {
		return owner;
	}
}
