/*
 * Holds a line strip's vertices packed as consecutive x, y, z floats, along with drawing
 * attributes such as color, width, visibility and point mode. The constructor copies each point
 * through a three-float scratch array and then flips the buffer. A renderer reads getVertexBuffer
 * and draws getDrawCount vertices, and setPercentage can lower that count to reveal only part of
 * the line.
 */
package com.game;

import java.io.Serializable;
import java.nio.FloatBuffer;

public class Polyline implements Serializable {
    private static final long serialVersionUID = 1L;

    private VertexBuffer vertices = null;

    private int length = 0;
    private int maxLength = 0;

    private LineColor color = LineColor.DEFAULT;
    private float width = 1.0f;
    private int transparencyMode = 0;

    private float[] buffer = new float[3];

    private float percentage = 1f;

    private boolean visible = true;

    private boolean pointMode = false;

    public Polyline(Vector3[] points, LineColor color) {

        vertices = new VertexBuffer(points.length * 3);
        for (int i = 0, n = points.length; i < n; i++) {
            buffer[0] = points[i].x;
            buffer[1] = points[i].y;
            buffer[2] = points[i].z;
            vertices.put(buffer);
        }

        vertices.flip();
        length = points.length;
        maxLength = length;
        setColor(color);
    }

    public int getDrawCount() {
        // Truncates toward zero. For example, 10 points at 0.25 draw 2 vertices, and 0.05 draws
        // none.
        return percentage == 1f ? length : (int) (length * percentage);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(LineColor color) {
        this.color = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public LineColor getColor() {
        return color;
    }

    public void setPercentage(float percentage) {
        // Out-of-range values are clamped into 0 to 1 rather than rejected.
        if (percentage < 0f)
            percentage = 0f;
        else if (percentage > 1f)
            percentage = 1f;

        this.percentage = percentage;
    }

    FloatBuffer getVertexBuffer() {
        return vertices.floatBuffer;
    }

    public float getWidth() {
        return width;
    }

    public int getTransparencyMode() {
        return transparencyMode;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isPointMode() {
        return pointMode;

    }

}
