package com.game;

/** Holds the shader source loader. Shaders are never compiled: nothing is drawn. */
public final class ShaderRegistry {
	private static ShaderSource loader;

	private ShaderRegistry() {
	}

	public static void setLoader(ShaderSource source) {
		loader = source;
	}
}
