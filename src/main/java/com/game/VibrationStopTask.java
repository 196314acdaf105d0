/*
 * Runs on the controller's pool thread: cancels any vibration, vibrates for 100 ms, then clears
 * the flag so the next collision can start another.
 */
package com.game;

class VibrationStopTask implements Runnable {
    final VibrationController owner;

    VibrationStopTask(VibrationController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.vibrator.cancel();
        this.owner.vibrator.vibrate(100L);
        this.owner.vibrating = false;
    }
}
