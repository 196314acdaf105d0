/*
 * Polls the car's collision flags each frame and, when vibration is enabled, hands a
 * VibrationStopTask to a two-thread pool that vibrates briefly. The volatile vibrating flag is set
 * here and cleared by that task on a pool thread. Calls from one thread therefore submit a new
 * task only after the previous one has run.
 */
package com.game;

import android.content.Context;
import android.os.Vibrator;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VibrationController {
    private CollisionComponent gameState;
    Vibrator vibrator;
    volatile boolean vibrating;
    private ThreadPoolExecutor executor;
    private Runnable stopTask;

    public VibrationController(CollisionComponent gameState, Context context) {
        this.gameState = gameState;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.vibrating = false;
        // The queue holds 3 tasks; execute throws RejectedExecutionException when it is full or
        // after shutdown.
        this.executor = new ThreadPoolExecutor(2, 2, 1L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(3));
        this.stopTask = new VibrationStopTask(this);
    }

    private void startVibration() {
        if (!this.vibrating) {
            this.vibrating = true;
            this.executor.execute(this.stopTask);
        }
    }

    public void shutdown() {
        // After this call, checkVibration must not reach execute again.
        this.executor.shutdown();
    }

    public void checkVibration(long updateTime) {
        if (GameState.isVibEnable && (this.gameState.colliding || this.gameState.pendingCollision)) {
            this.startVibration();
        }
    }
}
