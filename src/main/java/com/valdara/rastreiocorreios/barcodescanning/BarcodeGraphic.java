/*
 * Overlay graphic that writes a barcode's raw value in green, anti-aliased text at size 54, 32
 * pixels from the left edge.
 */
package com.valdara.rastreiocorreios.barcodescanning;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.valdara.rastreiocorreios.barcodescanning.common.GraphicOverlay;

/**
 * Writes the code read over the preview.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final FirebaseVisionBarcode barcode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarcodeGraphic(GraphicOverlay overlay, FirebaseVisionBarcode barcode) {
        super(overlay);
        this.barcode = barcode;
        paint.setColor(Color.GREEN);
        paint.setTextSize(54f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The y value is the text baseline at half the canvas height; on a 1000-pixel canvas, for
        // example, the baseline falls at 500.
        canvas.drawText(barcode.getRawValue(), 32f, canvas.getHeight() / 2f, paint);
    }
}
