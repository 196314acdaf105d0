package com.game;

import java.io.IOException;

/** Gives the source of a named shader. Shaders are never compiled here. */
public abstract class ShaderSource {
	public abstract String loadShader(String name) throws IOException;
}
