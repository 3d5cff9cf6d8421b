/*
 * Shows a one-time spotlight tutorial over the view with id fab. showIfFirstRun checks a
 * SharedPreferences flag, then either calls showSpotlight at once or defers it to a
 * TutorialLayoutListener until layout. showSpotlight centres a circular target on the view and
 * inflates the text layout. It places the text according to the target's screen position, adds a
 * TutorialView to the decor view and fades it in. Finally it sets the flag so later runs skip it.
 */
package spotlight;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import sequence.SequenceDismissListener;
import sequence.ShowAnimationListener;
import sequence.TutorialSequence;
import sequence.TutorialView;
import sequence.TypeCapture;
import shape.CircleRadius;
import target.TargetLayoutListener;
import target.TutorialTarget;

public class SpotlightTutorial {

    /**
     * Must run after the view is laid out, since its window position and size set the spotlight
     * centre. listener is the caller's layout listener to detach, or null.
     */
    public static void showSpotlight(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Remove the layout listener so onGlobalLayout is not called again
        if (listener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }

        // Build a tutorial target
        TutorialTarget.Builder builder = new TutorialTarget.Builder(activity);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        // Adding half the width and height to the top-left corner gives the centre. A 168x168 view
        // at (900, 1700) centres at (984, 1784).
        int centerX = x + view.getWidth()/2;
        int centerY = y + view.getHeight()/2;
        builder.center = new PointF(centerX, centerY);
        builder.radius = new CircleRadius(200);
        builder.title = "Incluir encomenda!";
        builder.description = "Clique neste botão sempre que quiser incluir uma nova encomenda.";

        builder.tag = new TypeCapture<TutorialTarget>(){};

        //Inflate custom layout and update values
        View custom = builder.activity.get().getLayoutInflater().inflate(R.layout.layout_spotlight, null);
        //spotlightTitle
        TextView spotlightTitle = (TextView) custom.findViewById(R.id.title);
        spotlightTitle.setText(builder.title);
        //description
        TextView description = (TextView) custom.findViewById(R.id.description);
        description.setText(builder.description);

        // Place the text on the side of the target that has more room on screen
        PointF center = builder.center;
        CircleRadius radius = builder.radius;
        float[] vertical = new float[2];
        Point screenSize = new Point();
        ((WindowManager) custom.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        float screenHeight = screenSize.y;
        // These are the fractions of screen height above and below the centre. A centre y of 1784
        // on a 2000-pixel screen gives 0.892 and 0.108, so index is 0. Equal fractions choose 1.
        vertical[0] = center.y / screenHeight;
        vertical[1] = (screenHeight - center.y) / screenHeight;

        int index = vertical[0] > vertical[1] ? 0 : 1;
        LinearLayout container = (LinearLayout) custom.findViewById(R.id.container);
        // Keeps 100 pixels of horizontal padding on each side of the text.
        container.setPadding(100, 0, 100, 0);
        switch (index) {
            // Chosen when the centre sits in the lower part of the screen.
            case 0: //bottom

                //wait until the layout is inflated to calculate the position and update
                container.getViewTreeObserver().addOnGlobalLayoutListener(
                        new TargetLayoutListener(builder, container, center, radius));
                break;

            case 1: //top
                // Puts the container's top at center.y plus the radius plus 100, because *2/2
                // cancels. For a centre y of 500 and a radius of 200, that is 800, just below the
                // circle.
                container.setY((int)( center.y + (int) radius.radius * 2/2 + 100)); //Set margin
                break;
        }

        TutorialTarget target = new TutorialTarget(builder.radius, builder.center,
                custom, 1000L,
                builder.tint, builder.tag, null);

        // Builds a tutorial by adding the TutorialTargets to a sequence.
        TutorialSequence sequence = new TutorialSequence(activity);
        // This holds a colour resource id, not a colour value, and TutorialView receives it as
        // such.
        sequence.backgroundColour = R.color.background;
        sequence.duration = 100L;
        // A factor of 20 gives a very sharp ease-out over the 100 ms duration set above.
        sequence.interpolator = new DecelerateInterpolator(20);
        TutorialTarget[] targets = {target};
        sequence.targets = new ArrayList<>(Arrays.asList(targets));
        sequence.dismissOnTap = true;
        sequence.tutorialListener = new TutorialCallback();

        // Attach the tutorial view to the window and fade it in
        if (TutorialSequence.getContext() == null) {
            // The static context must be an Activity, since the next line casts it to reach the
            // decor view. A null context aborts before anything is attached.
            throw new RuntimeException("context is null");
        }
        View decorView = ((Activity) TutorialSequence.getContext()).getWindow().getDecorView();
        TutorialView tutorialView = new TutorialView(TutorialSequence.getContext(), sequence.backgroundColour,
                new SequenceDismissListener(sequence));
        // Only a weak reference is stored, so the view is kept alive by the decor view it is added
        // to next.
        TutorialSequence.viewRef = new WeakReference<>(tutorialView);
        ((ViewGroup) decorView).addView(tutorialView);
        // The fade-in runs only if TutorialSequence still returns a view.
        if (TutorialSequence.getTutorialView() != null) {
            TutorialView shownView = TutorialSequence.getTutorialView();
            long duration = sequence.duration;
            TimeInterpolator interpolator = sequence.interpolator;
            ShowAnimationListener animationListener = new ShowAnimationListener(sequence);
            // Animates alpha from transparent to opaque, and ShowAnimationListener is told about
            // the sequence.
            ObjectAnimator animator = ObjectAnimator.ofFloat(shownView, "alpha", 0.0F, 1.0F);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addListener(animationListener);
            animator.start();
        }

        //Ensure that it wont be called again.
        setShown();
    }

    public static void showIfFirstRun(final Activity activity, boolean useHandler) {
        if (!isShown()) {
            // The activity's layout must contain R.id.fab, or the null view fails on first use.
            final View button = activity.findViewById(R.id.fab);

            //The tutorial target can only be shown once the layout is inflated so it has valid x,y coordinates
            if (useHandler) {
                // Layout listeners can fire many times, but showSpotlight removes this one on its
                // first call.
                button.getViewTreeObserver().addOnGlobalLayoutListener(new TutorialLayoutListener(activity, button));
            }else {
                // Without the listener, the button must already be laid out or its position reads
                // as zero.
                showSpotlight(activity, button, null);
            }
        }
    }

    private static boolean isShown() {
        // Reads false while the key is absent, so a fresh install shows the tutorial.
        return MyApplication.instance.getSharedPreferences("RB_TUTORIAL", Context.MODE_PRIVATE).getBoolean("RB_TUTORIAL_KEY", false);
    }

    private static void setShown() {
        SharedPreferences.Editor e = MyApplication.instance.getSharedPreferences("RB_TUTORIAL", Context.MODE_PRIVATE).edit();
        e.putBoolean("RB_TUTORIAL_KEY", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isShown returns true immediately.
        e.apply();
    }
}
