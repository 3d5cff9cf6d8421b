/*
 * Stand-in for Firebase ML Kit's on-device barcode model (a device-side model, not rebuilt here):
 * the detector hands decoding of the frame it is given to ZXing (com.google.zxing:core).
 */
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcodeDetectorOptions {

    final int formats;

    private FirebaseVisionBarcodeDetectorOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format) {
            this.formats = format;
            return this;
        }

        public FirebaseVisionBarcodeDetectorOptions build() {
            return new FirebaseVisionBarcodeDetectorOptions(formats);
        }
    }
}
