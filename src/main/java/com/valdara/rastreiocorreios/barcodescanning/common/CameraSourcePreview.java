/*
 * FrameLayout that fills itself with a SurfaceView and starts a CameraSource on that view's
 * holder; stop stops the same source.
 */
package com.valdara.rastreiocorreios.barcodescanning.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows the camera preview, with the graphic overlay laid over it.
 */
public class CameraSourcePreview extends FrameLayout {

    public final SurfaceView surfaceView;
    public CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // The source is remembered so stop can reach it. Calling stop before any start is a no-op.
        this.cameraSource = cameraSource;
        cameraSource.start(surfaceView.getHolder());
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
