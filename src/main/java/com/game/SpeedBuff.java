/*
 * Raises an entity's top speed for a while. Attaching scales the MoveComponent maximum by the
 * shared factor and bonus, and detaching restores the saved maximum. The statics are shared by
 * every instance, so changing them affects all later attachments and every buff's duration.
 */
package com.game;

public class SpeedBuff extends Buffer {
    public static float speedFactor = 0;
    public static float speedBonus = 0;
    public static long duration = 0;
    private float savedSpeed;

    SpeedBuff(BufferType t) {
        super(t);
    }

    @Override
    public long getDuration() {
        return SpeedBuff.duration;
    }

    /**
     * The new max is the old max times speedFactor plus speedBonus, e.g. 4 * 1.5 + 1 = 7. The
     * current speed is then filled up to the new max.
     */
    @Override
    protected void onAttach(Entity entity) {
        super.onAttach(entity);
        MoveComponent mc =
                (MoveComponent) entity
                        .getComponent(ComponentType.MOVE);
        savedSpeed = mc.getMaxSpeed();
        mc.setMaxSpeed(mc.getMaxSpeed() * SpeedBuff.speedFactor
                + SpeedBuff.speedBonus);
        mc.setSpeed(mc.getMaxSpeed());
    }

    @Override
    protected void onDetach(Entity entity) {
        super.onDetach(entity);
        MoveComponent mc =
                (MoveComponent) entity
                        .getComponent(ComponentType.MOVE);
        // Restores only when the saved maximum is below the current one, so saved 4 with current 7
        // goes back to 4; the current speed is not lowered here.
        if (savedSpeed < mc.maxSpeed) {
            mc.setMaxSpeed(savedSpeed);
        }

        GameLog.info("buffspeed on stop");
    }

}
