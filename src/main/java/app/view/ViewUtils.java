/*
 * Routes view helper calls to one ViewUtilsImpl subclass, chosen by the device SDK level when the
 * class loads. It also exposes a Property so animators can read and write a view's translation
 * alpha through that implementation. View offsets are created through a separate SDK check.
 */
package app.view;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import m0.ViewClipBounds;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * Assigned once in the static block below and used by every helper in this class.
     */
    public static ViewUtilsImpl IMPL;

    static {
        // Checks run from the highest level down, so the newest fitting implementation wins. For
        // example, SDK 24 gets ViewUtilsApi23 and SDK 20 gets ViewUtilsApi19.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new ViewUtilsApi23();
        } else if (Build.VERSION.SDK_INT >= 22) {
            IMPL = new ViewUtilsApi22();
        } else if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new ViewUtilsApi21();
        } else if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new ViewUtilsApi19();
        } else {
            IMPL = new ViewUtilsImpl();
        }
    }

    /**
     * get goes through getTranslationAlpha and set calls IMPL directly, so both paths reach the
     * same SDK-specific implementation.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA =
            new Property<View, Float>(Float.class, "translationAlpha") {
                @Override
                public Float get(View view) {
                    return getTranslationAlpha(view);
                }

                @Override
                public void set(View view, Float alpha) {
                    IMPL.setTranslationAlpha(view, alpha);
                }
            };

    static {
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                // reading the field initializes ViewClipBounds
                AtomicInteger nextId = ViewClipBounds.nextId;
                return Build.VERSION.SDK_INT >= 18 ? view.getClipBounds() : null;
            }

            @Override
            public void set(View view, Rect clipBounds) {
                ViewClipBounds.setClipBounds(view, clipBounds);
            }
        };
    }


    /**
     * Returns the translation alpha.
     */
    public static float getTranslationAlpha(View view) {
        return IMPL.getTranslationAlpha(view);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    /**
     * From SDK 18 the offset wraps the view itself. Below that it keeps only the window token,
     * which is null while the view is not attached to a window.
     */
    public static ViewOffset createViewOffset(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewOffsetApi18(view);
        }
        return new ViewOffsetBase(view.getWindowToken());
    }
}
