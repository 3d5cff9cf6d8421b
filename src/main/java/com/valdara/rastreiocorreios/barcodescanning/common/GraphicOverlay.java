/*
 * View that keeps a list of graphics and draws them in insertion order on every onDraw. add and
 * clear request a redraw through postInvalidate, which can be called from any thread. All three
 * methods lock on the view, so the list is never changed while it is being drawn.
 */
package com.valdara.rastreiocorreios.barcodescanning.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the graphics of the current frame over the camera preview.
 */
public class GraphicOverlay extends View {

    private final List<Graphic> graphics = new ArrayList<>();

    /**
     * Subclasses implement draw and receive the overlay's canvas once per redraw.
     */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void clear() {
        graphics.clear();
        postInvalidate();
    }

    public synchronized void add(Graphic graphic) {
        graphics.add(graphic);
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : graphics) {
            graphic.draw(canvas);
        }
    }
}
