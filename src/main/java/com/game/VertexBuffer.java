package com.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A direct float buffer of vertex data. */
public class VertexBuffer {
	public final FloatBuffer floatBuffer;

	public VertexBuffer(int floats) {
		floatBuffer = ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void put(float[] values) {
		floatBuffer.put(values);
	}

	public void flip() {
		floatBuffer.flip();
	}
}
