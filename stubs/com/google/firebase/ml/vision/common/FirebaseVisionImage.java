/*
 * Stand-in for Firebase ML Kit's on-device barcode model (a device-side model, not rebuilt here):
 * the detector hands decoding of the frame it is given to ZXing (com.google.zxing:core).
 */
package com.google.firebase.ml.vision.common;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {

    /** The frame's brightness, which is what the decoder reads. */
    public final LuminanceSource luminance;

    private FirebaseVisionImage(LuminanceSource luminance) {
        this.luminance = luminance;
    }

    public static FirebaseVisionImage fromByteBuffer(ByteBuffer data, FirebaseVisionImageMetadata metadata) {
        byte[] nv21 = new byte[data.remaining()];
        data.duplicate().get(nv21);
        // Reads the leading width×height bytes as luminance and ignores rotation, which ML Kit
        // applies.
        return new FirebaseVisionImage(new PlanarYUVLuminanceSource(nv21, metadata.width, metadata.height,
                0, 0, metadata.width, metadata.height, false));
    }
}
