/*
 * A GLSurfaceView that picks its EGL setup from the device's GL ES version and, through
 * EngineConfig, can make its surface translucent or give it a fixed size. surfaceReady is set
 * after the surface is created and cleared after it is destroyed. ResumeRunnable and
 * RenderRequestRunnable read it on the GL thread to decide whether to wake waiting threads.
 */
package com.game;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class GameView extends GLSurfaceView {

    private boolean surfaceReady;

    public GameView(Context context) {
        super(context);

        configureEgl();

        // frameSkip values 1 and 3 select a translucent pixel format; any other value keeps the
        // default format.
        switch (EngineConfig.frameSkip) {
            case 1:
            case 3:
                getHolder().setFormat(PixelFormat.TRANSLUCENT);
                break;
            default:
                break;
        }

        // -1 leaves the surface size free; otherwise the buffer is fixed at fixedSurfaceWidth by
        // fixedSurfaceHeight.
        if (EngineConfig.fixedSurfaceWidth != -1) {
            getHolder().setFixedSize(EngineConfig.fixedSurfaceWidth, EngineConfig.fixedSurfaceHeight);
        }

        GameLog.info("new GameView3D");
    }

    private void configureEgl() {
        // ES 2 devices get a version-2 context and a matching config chooser; otherwise the
        // default client version stays.
        final boolean supportEs2 = GlInfo.getGlEsVersion(getContext()) == 2;
        setEGLConfigChooser(new EglConfigChooser(supportEs2));

        if (supportEs2) {
            setEGLContextClientVersion(2);
        }
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        GameLog.info("GameView3D: surfaceChanged, format: " + format);
        GameLog.info("GameView3D: surfaceChanged, width and height: " + w + ", " + h);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        GameLog.info("GameView3D: surfaceCreated, width and height: "
                + holder.getSurfaceFrame().width() + ", "
                + holder.getSurfaceFrame().height());
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        GameLog.info("GameView3D: surfaceDestroyed");
        super.surfaceDestroyed(holder);
        surfaceReady = false;
    }
}
