/*
 * Connects a BaseGame to Android touch input and exposes it through Game3D. The constructor
 * registers this object as the touch listener of the game's GL view, so onTouch runs for every
 * event. onTouch feeds the shared TouchData, passes it to the window input controller, then lets
 * the game's touch listener handle the raw event. The other methods hand off to the game or to
 * GameContext.
 */
package com.game;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dispatches the touch events of the game view to the game logic.
 */
public final class TouchController implements View.OnTouchListener, Game3D {
    private GameContext gameContext;
    private BaseGame scene;

    public TouchController(GameContext context, BaseGame scene) {
        GameLog.info("创建 game3D");
        DebugUtil.assertNotNull(context);
        DebugUtil.assertNotNull(scene);
        this.scene = scene;
        this.gameContext = context;
        this.scene.getGLView().setOnTouchListener(this);
    }

    /**
     * On Android 2.3.3 and older, each touch event blocks the UI thread for 15 ms.
     */
    private void throttleOnOldDevices() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public GameContext getContext() {
        return gameContext;
    }

    @Override
    public void preload(LoadCallback callback) {
        DebugUtil.assertNotNull(callback);
        ResourceLoader manager = scene.getResourceManager();
        // A game without a loader counts as loaded at once, so the callback still fires.
        if (manager != null) {
            manager.load(gameContext.getContext(), callback);
        } else {
            callback.onLoaded();
        }
    }

    @Override
    public void setListener(GameReadyListener listener) {
        scene.getRenderManager().setFirstFrameCallback(listener);
    }

    @Override
    public MessageDispatcher getWorld() {
        return scene.getMessageDispatcher();
    }

    @Override
    public RenderState getState() {
        return gameContext.getSyncMonitor().getState();
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return scene.getGLView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GameLog.info("DefaultGame3D touch down");
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GameLog.info("DefaultGame3D touch up1");
        }

        final TouchData st = gameContext.getTouchState();
        st.onTouchEvent(event);

        gameContext.getInput().onTouch(st);

        final boolean handled = scene.getTouchListener().dispatchTouch(event);

        // The reset comes after both consumers have seen the event, so an up event is dispatched
        // first and only then cleared for the next gesture.
        if (st.isUp() || st.isMultiTouch()) {
            st.reset();
        }

        // Runs after dispatch, so the pause delays the return to the UI thread and not the
        // handling of the event.
        throttleOnOldDevices();
        return handled;
    }

}
