package com.game;

/**
 * The parameters of one car: model, texture, speeds, strengthening and start position; every
 * field is public.
 */
public class ObjectParams {
    public String model;
    public String texture;

    public float maxSpeed;
    public float acceleration;
    public float turnRate;
    public float accelerationUpgrade;
    public float turnRateUpgrade;
    public float maxSpeedUpgrade;
    public float itemUseRate;

    public boolean strengthened;

    public Vector3 position;

    /**
     * Copies field by field, but position is the same Vector3 reference, so changes to it show in
     * both objects.
     */
    public ObjectParams(ObjectParams params) {
        this.maxSpeed = params.maxSpeed;
        this.acceleration = params.acceleration;
        this.position = params.position;
        this.turnRate = params.turnRate;
        this.strengthened = params.strengthened;
        this.model = params.model;
        this.texture = params.texture;
        this.accelerationUpgrade = params.accelerationUpgrade;
        this.turnRateUpgrade = params.turnRateUpgrade;
        this.maxSpeedUpgrade = params.maxSpeedUpgrade;
        this.itemUseRate = params.itemUseRate;
    }

    /**
     * The argument order differs from the field order: strengthened comes after position and before
     * accelerationUpgrade and turnRateUpgrade.
     */
    public ObjectParams(String model, String texture, float maxSpeed, float acceleration,
                        float turnRate, Vector3 position,
                        boolean strengthened,
                        float accelerationUpgrade, float turnRateUpgrade,
                        float maxSpeedUpgrade, float itemUseRate) {
        this.maxSpeed = maxSpeed;
        this.acceleration = acceleration;
        this.position = position;
        this.turnRate = turnRate;
        this.strengthened = strengthened;
        this.model = model;
        this.texture = texture;
        this.accelerationUpgrade = accelerationUpgrade;
        this.turnRateUpgrade = turnRateUpgrade;
        this.maxSpeedUpgrade = maxSpeedUpgrade;
        this.itemUseRate = itemUseRate;
    }
}
