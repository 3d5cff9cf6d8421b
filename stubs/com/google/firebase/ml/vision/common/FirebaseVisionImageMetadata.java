/*
 * Stand-in for Firebase ML Kit's on-device barcode model (a device-side model, not rebuilt here):
 * the detector hands decoding of the frame it is given to ZXing (com.google.zxing:core).
 */
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {

    public static final int IMAGE_FORMAT_NV21 = 17;

    final int width;
    final int height;

    private FirebaseVisionImageMetadata(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private int width;
        private int height;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Ignored here; the buffer is always read as NV21.
         */
        public Builder setFormat(int format) {
            return this;
        }

        /**
         * Rotation is ignored here, unlike ML Kit, which applies it.
         */
        public Builder setRotation(int rotation) {
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height);
        }
    }
}
