/*
 * Owns at most one Camera at a time. start opens it, binds the preview to a SurfaceHolder and
 * registers a callback that passes each frame to the current frameProcessor. stop detaches and
 * releases the camera, and release also stops the processor. The processor swap and the camera
 * lifecycle lock on this instance.
 */
package com.valdara.rastreiocorreios.barcodescanning.common;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.valdara.rastreiocorreios.barcodescanning.VisionProcessorBase;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs the back camera's preview and hands each preview frame (NV21) to the frame processor.
 */
public class CameraSource {

    public final Activity activity;
    public final GraphicOverlay graphicOverlay;
    public Camera camera;
    public VisionProcessorBase<?> frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    /**
     * The previous processor is stopped before it is replaced, so only one processor stays active.
     */
    public synchronized void setMachineLearningFrameProcessor(VisionProcessorBase<?> processor) {
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
        frameProcessor = processor;
    }

    public synchronized void start(SurfaceHolder holder) throws IOException {
        // Calling start while a camera is open does nothing, so repeated starts do not reopen the
        // device.
        if (camera != null) {
            return;
        }
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none, which becomes an IOException here.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("Nenhuma câmera disponível");
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                Camera.Size size = frameCamera.getParameters().getPreviewSize();
                // Copying the field to a local makes the null check and the call use the same
                // processor, even if it is swapped meanwhile.
                VisionProcessorBase<?> processor = frameProcessor;
                if (processor != null && data != null) {
                    // The preview size is read for every frame, and the rotation is always passed
                    // as 0.
                    processor.process(ByteBuffer.wrap(data), new FrameMetadata(size.width, size.height, 0), graphicOverlay);
                }
            }
        });
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed before the preview stops and the camera is released, so no
            // frame is delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Setting the field to null lets a later start open the camera again.
            camera = null;
        }
    }

    public void release() {
        stop();
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
    }
}
