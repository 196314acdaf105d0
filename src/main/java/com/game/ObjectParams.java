package com.game;

/**
 * Mutable placement data for one object; every field is public.
 */
public class ObjectParams {
    public String name;
    public String tag;

    public float x;
    public float y;
    public float rotation;
    public float width;
    public float height;
    public float scaleX;
    public float scaleY;

    public boolean visible;

    public Vector3 shape;

    /**
     * Copies field by field, but shape is the same Vector3 reference, so changes to it show in
     * both objects.
     */
    public ObjectParams(ObjectParams params) {
        this.x = params.x;
        this.y = params.y;
        this.shape = params.shape;
        this.rotation = params.rotation;
        this.visible = params.visible;
        this.name = params.name;
        this.tag = params.tag;
        this.width = params.width;
        this.height = params.height;
        this.scaleX = params.scaleX;
        this.scaleY = params.scaleY;
    }

    /**
     * The argument order differs from the field order: visible comes after shape and before width
     * and height.
     */
    public ObjectParams(String name, String tag, float x, float y,
                        float rotation, Vector3 shape,
                        boolean visible,
                        float width, float height,
                        float scaleX, float scaleY) {
        this.x = x;
        this.y = y;
        this.shape = shape;
        this.rotation = rotation;
        this.visible = visible;
        this.name = name;
        this.tag = tag;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
