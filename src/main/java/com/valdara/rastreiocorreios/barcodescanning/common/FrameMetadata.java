/*
 * Immutable size and rotation of one frame. CameraSource builds it and VisionProcessorBase copies
 * it into the detector's image metadata.
 */
package com.valdara.rastreiocorreios.barcodescanning.common;

/**
 * Size and rotation of one camera frame.
 */
public class FrameMetadata {

    public final int width;
    public final int height;
    public final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
