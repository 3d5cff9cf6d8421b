package com.valdara.rastreiocorreios.barcodescanning;

import android.graphics.Bitmap;
import android.util.Log;

import c2.o_2;

import c9.a_2;
import c9.b_2;
import c9.c_2;

import com.valdara.rastreiocorreios.barcodescanning.common.CameraImageGraphic;
import com.valdara.rastreiocorreios.barcodescanning.common.FrameMetadata;
import com.valdara.rastreiocorreios.barcodescanning.common.GraphicOverlay;
import com.google.android.gms.common.internal.f_2;
import com.google.firebase.ml.common.FirebaseMLException;

import d9.d_2;

import validation.CodeValidator;

import g5.c0_2;
import g5.e0_2;
import g5.g0_2;
import g5.j0_2;
import g5.k0_2;
import g5.u0_2;
import g5.y0_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import x5.g_2;

/**
 * Runs barcode detection on camera frames and reports the first code that passes CodeValidator.
 */
public class BarcodeScanningProcessor extends VisionProcessorBase<List<a_2>> {

    private static final String TAG = "BarcodeScanProc";

    private final b_2 detector;
    private OnBarCodeListener onBarCodeListener;

    public BarcodeScanningProcessor(OnBarCodeListener _onBarCodeListener) {
        c_2 options = new c_2(1, null);
        int componentValue = z8.a_2.b;
        com.google.firebase.a_2 firebaseApp = com.google.firebase.a_2.d();
        firebaseApp.a();
        j0_2 mlKitContext = firebaseApp.d.a(z8.a_2.class).a;
        Map<k0_2<c_2>, b_2> detectors = b_2.q;
        b_2 barcodeDetector;
        // One detector is cached per app name and options
        synchronized (b_2.class) {
            f_2.j(mlKitContext, "You must provide a valid MlKitContext.");
            f_2.j(mlKitContext.a(), "Firebase app name must not be null");
            com.google.firebase.a_2 contextApp = mlKitContext.a;
            contextApp.a();
            f_2.j(contextApp.a, "You must provide a valid Context.");
            String appName = mlKitContext.a();
            k0_2<c_2> key = new k0_2<>(appName, options);
            Map<k0_2<c_2>, b_2> cachedDetectors = b_2.q;
            barcodeDetector = cachedDetectors.get(key);
            if (barcodeDetector == null) {
                barcodeDetector = new b_2(mlKitContext, options);
                cachedDetectors.put(key, barcodeDetector);
            }
        }
        detector = barcodeDetector;

        this.onBarCodeListener = _onBarCodeListener;
    }

    @Override
    public g_2<List<a_2>> detectInImage(f9.a_2 image) {
        u0_2 visionDetector = this.detector;
        f_2.j(image, "FirebaseVisionImage can not be null");
        y5.b_2 frame;
        // The frame is built once per image and cached in image.d, so later calls reuse it without
        // rechecking the data.
        synchronized (image) {
            int rotation = 1;
            f_2.b(true, "Can't restrict to bitmap-only and NV21 byte buffer-only");
            if (image.d == null) {
                y5.b_2 newFrame = new y5.b_2(null);
                if (image.b != null) {
                    ByteBuffer imageData = image.b;
                    int width = image.c.a;
                    int height = image.c.b;
                    int sourceFormat = image.c.d;
                    int format;
                    // Only formats 17 and 842094169 are kept; any other source format becomes 0
                    // and is rejected by the check below.
                    if (sourceFormat != 17) {
                        if (sourceFormat != 842094169) {
                            format = 0;
                        } else {
                            format = 842094169;
                        }
                    } else {
                        format = 17;
                    }
                    if (imageData == null) {
                        throw new IllegalArgumentException("Null image data supplied.");
                    }
                    // The buffer must hold at least one byte per pixel, e.g. 640x480 needs 307200
                    // bytes.
                    if (imageData.capacity() < width * height) {
                        throw new IllegalArgumentException("Invalid image data size.");
                    }
                    if (format != 16 && format != 17 && format != 842094169) {
                        throw new IllegalArgumentException("Unsupported image format: " + format);
                    }
                    newFrame.b = imageData;
                    y5.b_2.a_2 frameMetadata = newFrame.a;
                    frameMetadata.a = width;
                    frameMetadata.b = height;
                    frameMetadata.e = format;
                    int sourceRotation = image.c.c;
                    // Rotations 0 to 3 map to themselves (1 keeps the initial value); anything
                    // else throws.
                    if (sourceRotation != 0) {
                        if (sourceRotation != 1) {
                            if (sourceRotation != 2) {
                                if (sourceRotation != 3) {
                                    throw new IllegalArgumentException("Invalid rotation: " + sourceRotation);
                                }
                                rotation = 3;
                            } else {
                                rotation = 2;
                            }
                        }
                    } else {
                        rotation = 0;
                    }
                    newFrame.a.d = rotation;
                } else {
                    // Bitmap input sets only width and height; format and rotation are left unset.
                    Bitmap bitmap = image.c();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    newFrame.c = bitmap;
                    y5.b_2.a_2 frameMetadata = newFrame.a;
                    frameMetadata.a = width;
                    frameMetadata.b = height;
                }
                long timestamp = image.f_4;
                newFrame.a.c = timestamp;
                // At least one source is required, either a byte buffer or a bitmap.
                if (newFrame.b == null && newFrame.c == null) {
                    throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
                }
                image.d = newFrame;
            }
            frame = image.d;
        }
        y5.b_2.a_2 metadata = frame.a;
        g_2 result;
        // Frames smaller than 32 px on either side return a failed task with code 3 instead of
        // throwing, so the caller sees them through onFailure.
        if (metadata.a >= 32 && metadata.b >= 32) {
            g0_2 taskManager = visionDetector.p;
            c0_2 operation = visionDetector.o;
            y0_2 input = new y0_2(image, frame);
            synchronized (taskManager) {
                f_2.j(operation, "Operation can not be null");
                f_2.j(input, "Input can not be null");
                g0_2.b.b("MLTaskManager", "Execute task");
                d_2 task = (d_2) operation;
                taskManager.a.a(task);
                result = e0_2.b().a(new o_2(taskManager, task, operation, input));
            }
        } else {
            result = com.google.android.gms.tasks.a_2.d(new FirebaseMLException("Image width and height should be at least 32!",
                    3));
        }
        return result;
    }

    @Override
    public void stop() {
        try {
            // close() declares no checked exception; this keeps the IOException handler valid
            if (false) {
                throw (IOException) null;
            }
            detector.close();
        } catch (IOException e) {
            Log.e(TAG, "Exception thrown while trying to close Barcode Detector: " + e);
        }
    }

    @Override
    public void onSuccess(
            Bitmap originalCameraImage,
            List<a_2> barcodes,
            FrameMetadata frameMetadata,
            GraphicOverlay graphicOverlay) {

        // The overlay is cleared on every frame, so only the current frame's graphics remain.
        graphicOverlay.clear();
        if (originalCameraImage != null) {
            CameraImageGraphic imageGraphic = new CameraImageGraphic(graphicOverlay, originalCameraImage);
            graphicOverlay.add(imageGraphic);
        }
        // Only the first valid code is drawn and reported; returning here also skips
        // postInvalidate for that frame.
        for (int i = 0; i < barcodes.size(); ++i) {
            a_2 barcode = barcodes.get(i);
            if (CodeValidator.isValidCode(barcode.a.a())) {
                BarcodeGraphic barcodeGraphic = new BarcodeGraphic(graphicOverlay, barcode);
                graphicOverlay.add(barcodeGraphic);
                this.onBarCodeListener.onBarCodeLoaded(barcode.a.a());
                return;
            }
        }

        graphicOverlay.postInvalidate();
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(TAG, "Barcode detection failed " + e);
    }

    public interface OnBarCodeListener {
        void onBarCodeLoaded(String codigo_barra);
    }

}
