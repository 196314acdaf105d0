/*
 * Drives the camera speed and a full-screen "go" image while a speed boost is on. While
 * effectState.boost is set, it saves the camera speed once and ramps the speed up. Once the SPEED
 * buff ends, it clears boost and ramps the speed back down to the saved value; a savedSpeed of 0
 * means nothing is saved. reset puts the saved speed back at once.
 */
package com.game;

public class SpeedBoostHud {
    private boolean speedBoostEnding;
    private float savedSpeed = 0.0f;
    private GLState goIcon = ResourceManager.textures.get("go");
    private EffectComponent effectState;
    private BuffComponent buffs;

    public SpeedBoostHud(Entity player) {
        this.effectState = (EffectComponent) player.getComponent(ComponentType.EFFECT);
        this.buffs = (BuffComponent) player.getComponent(ComponentType.BUFF);
    }

    public void reset() {
        if (this.savedSpeed != 0.0f) {
            SharedState.cameraController.getSpeedControl().setValue(this.savedSpeed);
            this.savedSpeed = 0.0f;
        }
        this.effectState.boost = false;
        this.speedBoostEnding = false;
    }

    public void render(EffectContext renderContext, FrameBuffer frameBuffer, long updateTime) {
        // A boost flag set by GameBonus lasts only until this check finds the SPEED buff gone.
        if (this.effectState.boost && !this.buffs.isBuffActive(BufferType.SPEED)) {
            this.effectState.boost = false;
            this.speedBoostEnding = true;
        }
        if (this.effectState.boost) {
            frameBuffer.drawImage(this.goIcon, 0, 0, 0, 0, 128, 64, GameEnvironment.screenWidth, GameEnvironment.screenHeight, 255, false);
            // Captured once per boost, while savedSpeed is still 0.
            if (this.savedSpeed == 0.0f) {
                this.savedSpeed = SharedState.cameraController.getSpeedControl().getValue();
            }
            // Checked before the step, so the speed can overshoot: 2.5 plus 0.1 for an updateTime
            // of 50 gives 2.6.
            if (SharedState.cameraController.getSpeedControl().getValue() < 2.53f) {
                SharedState.cameraController.getSpeedControl().increase(0.1f * updateTime / 50.0f);
            }
        }
        if (this.speedBoostEnding) {
            // Same rate as the rise, for example 0.1 for an updateTime of 50.
            SharedState.cameraController.getSpeedControl().decrease(0.1f * updateTime / 50.0f);
            if (SharedState.cameraController.getSpeedControl().getValue() <= this.savedSpeed) {
                this.speedBoostEnding = false;
                // Snapping to savedSpeed undoes any overshoot from the last step.
                SharedState.cameraController.getSpeedControl().setValue(this.savedSpeed);
                // The next boost captures the speed at its own start.
                this.savedSpeed = 0.0f;
            }
        }
    }
}
