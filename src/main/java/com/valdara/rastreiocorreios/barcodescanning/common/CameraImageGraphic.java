/*
 * Overlay graphic that draws a bitmap stretched to fill the whole canvas.
 */
package com.valdara.rastreiocorreios.barcodescanning.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws the camera frame itself, stretched over the overlay.
 */
public class CameraImageGraphic extends GraphicOverlay.Graphic {

    private final Bitmap bitmap;

    public CameraImageGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap and a null paint uses default drawing.
        // The aspect ratio is not kept: a 640x480 frame on a 1080x1920 canvas, for example, is
        // scaled unevenly.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
