/*
 * Drives the race's first-person camera. setupCamera builds a CameraController attached to a car
 * model, stores it in SharedState and gives its camera to the world. Each update advances that
 * controller. While the controller is enabled and the race is in START, update also eases the
 * camera roll toward the player's steer angle and adds a fading random shake after triggerShake.
 * onRaceReset clears the easing and any pending shake.
 */
package com.game;

import java.util.Random;

public class CameraShaker extends ContextModule {
    private ViewCamera camera;
    /**
     * Last eased steer value, fed back each frame as the "previous" term of the blend.
     */
    private float smoothedValue = 0;
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Time left on the current shake, in the units of update's elapsed argument. Any value of zero
     * or below means no shake, and -1 is the idle value.
     */
    private float shakeRemaining = -1;
    private Race race;
    private ControllerComponent controller;

    public CameraShaker(Race race) {
        super(race.getGameContext());
        setupCamera(race.getLevel());
        this.race = race;
        this.controller = (ControllerComponent) race.getLevel().playerEntity
                .getComponent(ComponentType.CONTROLLER);
    }

    /**
     * Each axis gets an independent offset of up to half the intensity in degrees either way.
     * Intensity 10 therefore gives pitch, yaw and roll each within ±5 degrees, converted to
     * radians.
     */
    private void applyRandomShake(float intensity) {
        float offsetX = (random.nextFloat() - 0.5f) * intensity;
        camera.setPitch((float) Math.toRadians(offsetX));

        float offsetY = (random.nextFloat() - 0.5f) * intensity;
        camera.setYaw((float) Math.toRadians(offsetY));

        float offsetZ = (random.nextFloat() - 0.5f) * intensity;
        camera.setRoll((float) Math.toRadians(offsetZ));
    }

    public void update(long elapsed) {
        // The shared controller advances even when the easing below is skipped.
        SharedState.cameraController.update(elapsed);

        if (!SharedState.cameraController.isEnabled()
                || race.getState() != RaceState.START) {
            return;
        }

        float steerDelta = controller.steerAngle;
        float easeFactor = 0.1f;
        // This equals 0.1·steer + 0.9·previous, easing toward the steer. For example, steer 1 from 0
        // gives 0.1, then 0.19.
        float blendedSteer = (steerDelta - smoothedValue) * easeFactor
                + smoothedValue;
        camera.setRoll(blendedSteer);
        smoothedValue = blendedSteer;

        if (shakeRemaining > 0) {
            // Intensity falls off linearly with the time left. At 800 it is 10, and at 400 it is
            // 5. Because the shake sets roll again, it replaces the steer roll set above for that
            // frame.
            applyRandomShake(shakeRemaining * 0.0125f);
            shakeRemaining -= elapsed;
        }
    }

    /**
     * The local CameraController here is separate from the ControllerComponent field of the same
     * name.
     */
    protected final void setupCamera(final RoadLoader engine) {
        ModelComponent modelComponent = null;

        if (DebugFlags.isPlayerView()) {
            modelComponent = (ModelComponent) engine.playerEntity
                    .getComponent(ComponentType.MODEL3D);
        } else if (DebugFlags.isNpcView() && engine.entityCount > 0) {
            modelComponent = (ModelComponent) engine.entities[0]
                    .getComponent(ComponentType.MODEL3D);
        }

        // Neither debug view flag (or the NPC view with no entities) leaves modelComponent null.
        DebugUtil.assertNotNull(modelComponent);

        CameraController controller = new CameraController(new ViewCamera(),
                new Vector3(), new Vector3());
        controller.setMode(CameraMode.FPS);

        // Camera offsets scale with the model's size by configured factors, so larger cars put the
        // eye higher and further along.
        float heightOffset = modelComponent.height * ExtConfigLoader.cameraUpOffset;
        float lengthOffset = modelComponent.length * ExtConfigLoader.cameraHeadingOffset;
        controller.fpsCameraView.attach(modelComponent.getModel(), heightOffset,
                lengthOffset);
        controller.getCamera().setClipPlanes(0, 58.0f);

        // The configured field of view is in degrees, and the camera takes its tangent.
        float fovTangent = (float) Math.tan(Math.toRadians(ExtConfigLoader.cameraFov));
        controller.getCamera().setFovTangent(fovTangent);
        // update reads the controller back from SharedState, so setupCamera must run before the
        // first update.
        SharedState.cameraController = controller;

        camera = SharedState.cameraController.getCamera();

        getGameContext().getWorld().setCamera(camera);
    }

    @Override
    public void onRaceDestroyed() {
        super.onRaceDestroyed();
    }

    public void triggerShake() {
        shakeRemaining = 800;
    }

    @Override
    public void onRaceReset() {
        super.onRaceReset();
        smoothedValue = 0;
        shakeRemaining = -1;
    }
}
