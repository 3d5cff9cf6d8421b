/*
 * Base class for frame detectors. process wraps an NV21 buffer, together with the frame's width,
 * height and rotation, into a FirebaseVisionImage. detect passes that image to the subclass's
 * detectInImage and routes the returned Task's success to onSuccess and its failure to onFailure.
 * Subclasses supply those three methods and stop, which CameraSource calls when it replaces or
 * releases the processor.
 */
package com.valdara.rastreiocorreios.barcodescanning;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.valdara.rastreiocorreios.barcodescanning.common.FrameMetadata;
import com.valdara.rastreiocorreios.barcodescanning.common.GraphicOverlay;

import java.nio.ByteBuffer;

/**
 * Runs a detector on camera frames, one frame at a time: frames that arrive while one is being
 * detected are dropped.
 */
public abstract class VisionProcessorBase<T> {

    /**
     * Guarded by the instance lock; it is set while detect submits a frame.
     */
    private boolean busy;

    public void process(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        FirebaseVisionImageMetadata metadata = new FirebaseVisionImageMetadata.Builder()
                .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
                .setWidth(frameMetadata.width)
                .setHeight(frameMetadata.height)
                .setRotation(frameMetadata.rotation)
                .build();
        // No Bitmap exists on this path, so onSuccess implementations always receive null as
        // originalCameraImage from here.
        detect(FirebaseVisionImage.fromByteBuffer(data, metadata), null, frameMetadata, graphicOverlay);
    }

    private void detect(FirebaseVisionImage image, final Bitmap originalCameraImage, final FrameMetadata frameMetadata,
                        final GraphicOverlay graphicOverlay) {
        // The check and the set happen under one lock, so when two calls enter at once only one
        // proceeds and the other returns without submitting its frame.
        synchronized (this) {
            if (busy) {
                return;
            }
            busy = true;
        }
        try {
            // The listeners are attached to the Task, so onSuccess and onFailure run when
            // detection completes, not during this call.
            detectInImage(image)
                    .addOnSuccessListener(new OnSuccessListener<T>() {
                        @Override
                        public void onSuccess(T results) {
                            VisionProcessorBase.this.onSuccess(originalCameraImage, results, frameMetadata, graphicOverlay);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            VisionProcessorBase.this.onFailure(e);
                        }
                    });
        } finally {
            // busy is cleared in finally, so an exception thrown by detectInImage cannot leave the
            // flag set and make every later frame skip.
            synchronized (this) {
                busy = false;
            }
        }
    }

    public abstract Task<T> detectInImage(FirebaseVisionImage image);

    public abstract void onSuccess(Bitmap originalCameraImage, T results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    public abstract void onFailure(Exception e);

    public abstract void stop();
}
