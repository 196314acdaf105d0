package com.game;

/**
 * The cars of config.xml, indexed by the 0-based car id.
 */
public class CarCatalog {
    private static ObjectParams[] cars = new ObjectParams[0];

    public static void setCars(ObjectParams[] params) {
        cars = params;
    }

    public static ObjectParams get(int carIndex) {
        return cars[carIndex];
    }

    public static String getModel(int carIndex) {
        return cars[carIndex].model;
    }

    public static String getTexture(int carIndex) {
        return cars[carIndex].texture;
    }

    /**
     * A strengthened car gets its upgrade values added when its vehicle is built.
     */
    public static void applyStrength(int carIndex) {
        cars[carIndex].strengthened = true;
    }
}
