/*
 * Drives the game on the GLSurfaceView's GL thread. Each frame it measures the elapsed
 * milliseconds, advances the SceneRenderer, renders into a FrameBuffer, caps the frame rate,
 * counts the frame and asks the view for the next frame. The frame buffer and game logic are
 * created on the first surface change, and again after the GL context changes. Pause, resume,
 * render requests and destroy are queued to the GL thread as Runnables. The sync variants block
 * the caller on a monitor (SyncMonitor.class, or this renderer for destroy) until the queued task
 * notifies it.
 */
package com.game;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer, GameContextAware,
        SyncMonitor {
    private final GLSurfaceView view;
    private SceneRenderer gameLogic;

    /**
     * Frames-per-second cap; zero or below means no limit.
     */
    private int fpsLimit = 0;
    /**
     * Start of the frame being timed; zero means no frame has been timed yet.
     */
    private long frameStartNanos = 0;

    private boolean firstFrame = true;
    /**
     * Zero tells updateDelta there is no previous frame, as on the first frame or after
     * resetTiming.
     */
    private long lastTimeNanos = 0;
    /**
     * STOP until the first surface change sets RUNNING; pauseGame sets PAUSE and resumeLogic sets
     * RUNNING again. The main-thread sync methods check it before they queue work.
     */
    private RenderState state = RenderState.STOP;
    /**
     * While true, onDrawFrame skips updateDelta and the logic update.
     */
    private boolean paused;
    /**
     * Set by pauseGame. While it is set, onDrawFrame neither draws nor asks for another frame;
     * renderIfRequested clears it after asking the view for a frame.
     */
    private boolean renderRequested;
    private GL10 gl;
    /**
     * Holds milliseconds once updateDelta returns; zero after resetTiming.
     */
    private long deltaTime;
    private FrameBuffer frameBuffer;
    private FpsCounter fpsCounter;
    GameContext gameContext;

    /**
     * Set by DestroyRunnable after destroyGame, and from then on onDrawFrame does nothing.
     */
    boolean destroyed;
    /**
     * Set in setFpsLimit as 1000 / fps.
     */
    private int frameIntervalMs;
    private GameReadyListener firstFrameCallback;

    public GameRenderer(GLSurfaceView view, SceneRenderer renderer) {
        gameLogic = renderer;
        this.view = view;
    }

    private void updateGlContext(GL10 gl) {
        // A different GL10 object means a new GL context, so the old buffer is dropped and
        // onSurfaceChanged rebuilds it and calls gameLogic.create again.
        if (this.gl != gl) {
            this.gl = gl;
            if (frameBuffer != null) {
                GameLog.info("GLContext changed, dispose framebuffer!");
                frameBuffer.dispose();
                frameBuffer = null;
            }
        }
    }

    /**
     * Under ES 2 the FrameBuffer is built without the GL10 handle; otherwise it gets it. A width or
     * height of zero or less throws, e.g. when cameraScale truncates a small surface to 0.
     */
    private void initFrameBuffer(GL10 gl, int vw, int vh) {
        GameLog.info("initFrameBuffer: width: " + vw
                + ", height: " + vh);
        if (vw > 0 && vh > 0) {
            if (GlInfo.getGlEsVersion(getGameContext().getContext()) == 2) {
                frameBuffer =
                        new FrameBuffer(vw, vh);
                GlInfo.logGlStrings(getGameContext().getContext());
                GlInfo.logGlStates(getGameContext().getContext());
            } else {
                frameBuffer = new FrameBuffer(gl, vw, vh);
            }
        } else {
            throw new RuntimeException("非法的viewPort参数：width: " + vw
                    + ", height: " + vh);
        }
    }


    /**
     * Sleeps out the rest of each frame's budget. The first call only records a start time. At 30
     * fps the interval is 33 ms: a frame that took 20 ms sleeps 13 ms, and one that took 40 ms
     * does not sleep.
     */
    private void limitFrameRate() {
        if (fpsLimit > 0) {
            if (frameStartNanos == 0) {
                frameStartNanos = System.nanoTime();
            } else {
                final long frameEndNanos = System.nanoTime();
                final long neededTimeInMilliseconds = (long) ((frameEndNanos - frameStartNanos)
                        * 1e-6);
                DebugUtil.assertTrue(neededTimeInMilliseconds > 0);

                if (neededTimeInMilliseconds < frameIntervalMs) {
                    ThreadUtil.sleep(frameIntervalMs
                            - neededTimeInMilliseconds);
                }
                // Read after the sleep, so the next measurement covers only the next frame's own
                // time.
                frameStartNanos = System.nanoTime();
            }
        }

    }

    /**
     * Example: frames 16,700,000 ns apart give a delta of 16 ms.
     */
    private void updateDelta() {
        if (lastTimeNanos == 0) {
            //first run, there has no delta, so, just set a approximate value
            lastTimeNanos = System.nanoTime();
        }
        final long currentNanos = System.nanoTime();
        deltaTime = currentNanos - lastTimeNanos;
        lastTimeNanos = currentNanos;
        // A negative gap only throws when EngineConfig.debugChecks is set; otherwise it ends up at
        // the 100 ms fallback below.
        if (deltaTime < 0) {
            if (EngineConfig.debugChecks) {
                GameLog.info("current time: " + currentNanos);
                GameLog.info("mLastTime: " + lastTimeNanos);
                throw new RuntimeException("delta < 0: " + deltaTime);
            }
        }
        deltaTime = (long) (deltaTime * 1e-6);
        // Reached on the first frame after start or resetTiming, because both time reads are
        // nanoseconds apart, and also for frames shorter than 1 ms.
        if (deltaTime <= 0) {
            // fall back to a fixed step when the delta rounds down to zero
            deltaTime = 100L;
        }
    }

    private void countFrame() {
        fpsCounter.update(deltaTime);
    }

    /**
     * Runs on the GL thread through DestroyRunnable. Teardown order: the current scene, then the
     * world, the frame buffer, the resource caches and the shared singletons.
     */
    final void destroyGame() {
        GameLog.info("--------------------------------------------");
        GameLog.info("gamerender destroy!!!!");
        getGameContext().getEventHandler().destroyCurrentScene();

        GameLog.info("--------------------------------------------");
        GameLog.info("dispose world!");
        getGameContext().getWorld().dispose();

        if (frameBuffer != null) {
            GameLog.info("--------------------------------------------");
            GameLog.info("dispose framebuffer!");
            frameBuffer.dispose();
            GameLog.info("--------------------------------------------");
        }

        GameLog.info("unload all textures form Res.texture!");
        ResourceManager.textures.release();
        // Cleared after dispose so that nothing uses the released buffer.
        frameBuffer = null;

        ResourceManager.models.release();
        ResourceManager.sounds.release();
        ResourceManager.animations.release();

        SharedState.reset();
        TextDrawer.destroySingleton();

        // Cleared only after every getGameContext call above, since getGameContext returns null
        // after this.
        gameContext = null;
        ResourceManager.release();
        System.gc();
    }


    private void flushFrameBuffer() {
        frameBuffer.flush();
    }

    private void drawFps() {
        if (EngineConfig.enableDebug) {
            fpsCounter.drawFps(frameBuffer);
        }
    }

    private void updateGameLogic() {
        gameLogic.update(deltaTime);
    }

    /**
     * Binds the buffer in fullscreen or windowed mode, lets the logic prepare, binds the world's
     * camera, renders the world and in debug mode overlays the FPS. It then flushes, and only
     * after that throttles and counts, so the sleep comes after the drawing.
     */
    private void renderOneFrame() {
        if (EngineConfig.fullscreenMode) {
            frameBuffer.bindFullscreen();
        } else {
            frameBuffer.bindWindowed();
        }
        gameLogic.beforeRender();
        bindWorld();
        gameLogic.render(getGameContext().getWorld(), frameBuffer, deltaTime);
        drawFps();

        flushFrameBuffer();
        limitFrameRate();
        countFrame();
    }

    /**
     * The TextDrawer singleton is created only in debug mode, where drawFps needs it, and it must
     * come after the frame buffer exists.
     */
    private void initFpsCounter() {
        if (EngineConfig.enableDebug) {
            TextDrawer.createSingleton(frameBuffer);
        }
        fpsCounter = new FpsCounter();
    }

    /**
     * Runs on the GL thread. It stops logic updates, then sets renderRequested, so onDrawFrame
     * stops drawing and stops asking for frames until a render is requested.
     */
    final void pauseGame() {
        pauseLogic();
        requestRenderFlag();
        state = RenderState.PAUSE;
    }

    /**
     * then the GL thread will no more update game logic.
     */
    private void pauseLogic() {
        GameLog.info("pause game logic");
        gameLogic.pause();
        // Clearing the timing means the time spent paused never arrives as one huge delta; the
        // first frame after resume gets the 100 ms fallback instead.
        resetTiming();
        paused = true;
    }

    /**
     * then the GL thread will no more render pause view automaticly.
     */
    private void requestRenderFlag() {
        renderRequested = true;
    }

    private final void bindWorld() {
        getGameContext().getWorld().bindCamera(frameBuffer);
        getGameContext().getWorld().unbindCamera(frameBuffer);
    }

    /**
     * Clears paused, then issues the render request that pauseGame left pending, which restarts
     * the frame loop in onDrawFrame.
     */
    final void resumeGame() {
        resumeLogic();
        renderIfRequested();
    }

    private void resumeLogic() {
        GameLog.info("GLThread: resuming game from pause");
        if (paused) {
            paused = false;
            gameLogic.resume();
            state = RenderState.RUNNING;
            GameLog.info("GLThread: game resumed");
            // Wakes the thread blocked in resumeGameSync; ResumeRunnable already holds this lock
            // when it calls resumeGame.
            synchronized (SyncMonitor.class) {
                SyncMonitor.class.notifyAll();
            }
        }
    }

    final void renderIfRequested() {
        if (renderRequested) {
            view.requestRender();
            renderRequested = false;
        }
    }

    @Override
    public int getFrameCount() {
        return fpsCounter.getFrameCount();
    }

    /**
     * For example, 60 gives 16 ms by integer division, which caps the rate near 62 fps; zero or
     * below keeps the old interval, but limitFrameRate then skips limiting.
     */
    public void setFpsLimit(int fps) {
        fpsLimit = fps;
        if (fpsLimit > 0) {
            frameIntervalMs = 1000
                    / fps;
        }
    }

    @Override
    public void attachGameContext(GameContext context) {
        gameContext = context;
    }

    @Override
    public void destroyInMainThread(DestroyCallback callback) {
        GameLog.info("destroy in main thread");
        // The lock is taken before queueing, and DestroyRunnable needs it to notify, so the notify
        // cannot run before this thread is waiting and be missed.
        synchronized (this) {
            getGameContext().getView().queueEvent(new DestroyRunnable(this, callback));

            boolean wait = true;
            boolean interrupted = false;
            while (wait) {
                try {
                    /**
                     * Release the lock so that other threads can get the lock.
                     */
                    wait();
                    wait = false;
                } catch (InterruptedException e) {
                    // Waits on; the interrupt is restored once the destroy is done.
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }

        GameLog.info("return from destroyInMainThread()");
    }

    public void setFirstFrameCallback(GameReadyListener onReady) {
        DebugUtil.assertNotNull(onReady);
        firstFrameCallback = onReady;
    }

    public GameContext getGameContext() {
        return gameContext;
    }

    @Override
    public RenderState getState() {
        return state;
    }

    @Override
    public void onPause() {
        if (state != RenderState.RUNNING) {
            GameLog.info("The game isn't running, ignore pause");
        } else {
            gameContext.getView().queueEvent(new PauseRunnable(this));
        }
    }

    @Override
    public void pauseGameSync() {
        GameLog.info("MainThread: pause game");
        if (state != RenderState.RUNNING) {
            GameLog.info("The game isn't running, ignore pause");
        } else {
            // This lock is held while queueing, and PauseSyncRunnable takes the same lock to
            // notify, so the notify comes only after this thread waits.
            synchronized (SyncMonitor.class) {
                DebugUtil.assertNotNull(gameContext);
                gameContext.getView().queueEvent(new PauseSyncRunnable(this));

                try {
                    /**
                     * Release the lock so that other threads can get the lock.
                     */
                    SyncMonitor.class.wait();
                    GameLog.info("after pause game");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void resetTiming() {
        lastTimeNanos = 0;
        deltaTime = 0;
    }

    @Override
    public final void resumeGameSync() {
        GameLog.info("MainThread: resume game");
        if (getState() != RenderState.PAUSE) {
            GameLog.info("The game isn't pause, ignore resume");
        } else {
            // Woken either by the notifyAll in resumeLogic or, when the surface is gone, by
            // ResumeRunnable's own notifyAll.
            synchronized (SyncMonitor.class) {
                gameContext.getView().queueEvent(new ResumeRunnable(this));

                try {
                    /**
                     * Release the lock so that other threads can get the lock.
                     */
                    SyncMonitor.class.wait();
                    GameLog.info("after resume game");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void requestRender() {
        // Queues work only while a paused frame is pending. RenderRequestRunnable then asks for a
        // frame and clears the flag, so frames keep rendering without logic updates until resume.
        if (renderRequested) {
            gameContext.getView().queueEvent(new RenderRequestRunnable(this));
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!destroyed) {
            // game logic only advances while not paused
            if (!paused) {
                updateDelta();
                updateGameLogic();
            }

            if (!renderRequested) {
                renderOneFrame();
            }

            // notify the first-frame callback once
            if (firstFrameCallback != null && !paused) {
                Log.d("game", "on draw first frame");
                firstFrameCallback.onReady();
                firstFrameCallback = null;
            }

            // Keeps the loop going by asking for the next frame; only a paused renderer with a
            // pending request stops asking, and that is how pauseGame halts drawing.
            if (!renderRequested || !paused) {
                view.requestRender();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GameLog.info("3d Renderer Surface Changed: " + width + ", " + height);
        // cameraScale sizes the render target from the surface, e.g. 1280 by 720 at 0.5 gives 640
        // by 360; fractions are truncated.
        int vw = (int) (width * EngineConfig.cameraScale);
        int vh = (int) (height * EngineConfig.cameraScale);
        GameLog.info("view port: " + vw + ", " + vh);
        updateGlContext(gl);

        // Runs on the first surface, or after updateGlContext dropped the buffer; later size
        // changes only resize.
        if (frameBuffer == null) {
            initFrameBuffer(gl, vw, vh);
            initFpsCounter();
            // Stored in GameContext so that other components can reach this buffer.
            getGameContext().setFrameBuffer(frameBuffer);
            GameLog.info("first entry, GameWLogic.onCreate");
            gameLogic.create();
        }

        DebugUtil.assertNotNull(frameBuffer);

        GameLog.info("gameState: " + state);
        GameLog.info("resize frameBuffer, width: " + vw
                + ", height: " + vh);
        frameBuffer.resize(vw, vh);
        gameLogic.onSurfaceChanged(vw, vh);
        // RUNNING is set only once, so later surface changes leave a paused game in PAUSE.
        if (firstFrame) {
            state = RenderState.RUNNING;
            firstFrame = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GameLog.info("3d Renderer Surface Created");
    }
}
