/*
 * Stand-in for Firebase ML Kit's on-device barcode model (a device-side model, not rebuilt here):
 * the detector hands decoding of the frame it is given to ZXing (com.google.zxing:core).
 */
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcode {

    public static final int FORMAT_CODE_128 = 1;

    private final String rawValue;

    public FirebaseVisionBarcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
