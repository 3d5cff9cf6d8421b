/*
 * Stand-in for the spotlight tutorial library (not served by a registry): a small overlay view that
 * dims the screen around a circular target, shows the target's text and is dismissed on tap.
 */
package sequence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import target.TutorialTarget;

public class TutorialView extends FrameLayout {

    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colour;
    private final SequenceDismissListener dismissListener;
    public TutorialTarget target;

    public TutorialView(Context context, int backgroundColourRes, SequenceDismissListener dismissListener) {
        super(context);
        this.colour = ContextCompat.getColor(context, backgroundColourRes);
        this.dismissListener = dismissListener;
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showTarget(TutorialTarget target, boolean dismissOnTap) {
        this.target = target;
        addView(target.overlay);
        if (dismissOnTap) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListener.onDismiss(TutorialView.this);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(colour);
        if (target != null) {
            canvas.drawCircle(target.center.x, target.center.y, target.radius.radius, clear);
        }
        super.dispatchDraw(canvas);
    }
}
