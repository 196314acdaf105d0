package com.game;

/** Shaders are never compiled (nothing is drawn): setLoader keeps nothing. */
public final class ShaderRegistry {
	private ShaderRegistry() {
	}

	public static void setLoader(ShaderSource source) {
	}
}
