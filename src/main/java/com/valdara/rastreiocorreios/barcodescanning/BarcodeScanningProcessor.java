/*
 * Plugs ML Kit barcode detection, limited to Code 128, into the VisionProcessorBase frame
 * pipeline. Each frame goes through detectInImage. On success the overlay is redrawn with the
 * camera image, and the first barcode whose raw value passes CodeValidator.isValidCode is drawn
 * and reported to the listener. stop closes the detector when the pipeline shuts down.
 */
package com.valdara.rastreiocorreios.barcodescanning;

import android.graphics.Bitmap;
import android.util.Log;

import com.valdara.rastreiocorreios.barcodescanning.common.CameraImageGraphic;
import com.valdara.rastreiocorreios.barcodescanning.common.FrameMetadata;
import com.valdara.rastreiocorreios.barcodescanning.common.GraphicOverlay;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import validation.CodeValidator;

import java.io.IOException;
import java.util.List;

public class BarcodeScanningProcessor extends VisionProcessorBase<List<FirebaseVisionBarcode>> {

    private static final String TAG = "BarcodeScanProc";

    private final FirebaseVisionBarcodeDetector detector;
    private OnBarCodeListener onBarCodeListener;

    public BarcodeScanningProcessor(OnBarCodeListener onBarCodeListener) {
        // Only the Code 128 format is detected, so barcodes in other formats are never returned.
        FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder()
                .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_CODE_128)
                .build();
        FirebaseVisionBarcodeDetector barcodeDetector = FirebaseVision.getInstance().getVisionBarcodeDetector(options);
        detector = barcodeDetector;

        this.onBarCodeListener = onBarCodeListener;
    }

    @Override
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        return detector.detectInImage(image);
    }

    @Override
    public void stop() {
        try {
            detector.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception thrown while trying to close Barcode Detector: " + e);
        }
    }

    @Override
    public void onSuccess(
            Bitmap originalCameraImage,
            List<FirebaseVisionBarcode> barcodes,
            FrameMetadata frameMetadata,
            GraphicOverlay graphicOverlay) {

        // The overlay is cleared on each frame so that boxes from earlier frames do not linger.
        graphicOverlay.clear();
        if (originalCameraImage != null) {
            CameraImageGraphic imageGraphic = new CameraImageGraphic(graphicOverlay, originalCameraImage);
            graphicOverlay.add(imageGraphic);
        }
        // The first valid code wins and the method returns at once, so at most one code per frame
        // reaches the listener, and any codes that fail validation are neither drawn nor reported.
        for (int i = 0; i < barcodes.size(); ++i) {
            FirebaseVisionBarcode barcode = barcodes.get(i);
            if (CodeValidator.isValidCode(barcode.getRawValue())) {
                BarcodeGraphic barcodeGraphic = new BarcodeGraphic(graphicOverlay, barcode);
                graphicOverlay.add(barcodeGraphic);
                this.onBarCodeListener.onBarCodeLoaded(barcode.getRawValue());
                return;
            }
        }

        // This redraw is reached only when no valid code was found, leaving just the camera image
        // on the overlay.
        graphicOverlay.postInvalidate();
    }

    @Override
    public void onFailure(Exception e) {
        // A failed frame is only logged; detection simply goes on with the next frame.
        Log.e(TAG, "Barcode detection failed " + e);
    }

    public interface OnBarCodeListener {
        void onBarCodeLoaded(String codigo_barra);
    }

}
