package com.game;

import java.util.HashMap;

/**
 * Textures not managed by ResourceManager, by name. Draws nothing: bind/unbind do nothing.
 */
public class TextureCache {
	private static TextureCache instance;
	private final HashMap<String, GLState> textures = new HashMap<String, GLState>();

	public static synchronized TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}

	public void put(String name, GLState texture) {
		textures.put(name, texture);
	}

	public GLState getTexture(String name) {
		return textures.get(name);
	}

	public boolean contains(String name) {
		return textures.containsKey(name);
	}

	public void remove(String name) {
		textures.remove(name);
	}

	public void bind(FrameBuffer target, GLState texture) {
	}

	public void unbind(FrameBuffer target) {
	}

	public void clear() {
		textures.clear();
	}
}
