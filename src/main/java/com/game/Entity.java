/*
 * Named holder of components keyed by ComponentType, with at most one per type. addComponent
 * rejects null or repeated types, stores the component and then calls its attach, so a component's
 * attach can already find siblings added before it, as MoveComponent does with MODEL3D.
 */
package com.game;

import java.util.HashMap;

public final class Entity implements GameContextAware {

	private String name;
	private GameContext context;
	private HashMap components = new HashMap(16);

	private Entity(String name, GameContext context) {
		this.name = name;
		this.context = context;
	}

	public static Entity create(String name, GameContext context) {
		return new Entity(name, context);
	}

	public final GameContext getContext() {
		return context;
	}

	public final Component getComponent(ComponentType type) {
		return (Component) components.get(type);
	}

	@Override
	public final void attachGameContext(GameContext gameContext) {
		this.context = gameContext;
	}

	public final void addComponent(Component component) {
		final ComponentType type = component.getType();
		if (type == null) {
			throw new RuntimeException("组件类型为null! ");
		}
		if (components.containsKey(type)) {
			throw new RuntimeException("已经添加过相同类型的的组件了： "
					+ component.getType());
		}
		components.put(type, component);
		component.attach(this);
		// Sixteen is the debug-checked limit, the same as the map's initial capacity.
		DebugUtil.assertTrue(components.size() <= 16);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
	
	@Override
	public final String toString() {
		return getName();
	}
}
