/*
 * Holds the view to animate and reads long, medium and short durations from its context's theme
 * once, so that subclasses share the same timings.
 */
package animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import res.MotionAttr;

public abstract class BaseViewAnimator {

    private final TimeInterpolator interpolator = new PathInterpolator(0.1f, 0.1f, 0f, 1f);

    protected final View view;

    protected final int longDuration;

    protected final int mediumDuration;

    protected final int shortDuration;

    /**
     * The view must be non-null because its context is read at once. Durations are fixed here and
     * do not follow later theme changes.
     */
    public BaseViewAnimator(View view) {
        this.view = view;

        Context context = view.getContext();

        // Durations come from theme attributes, with fallbacks in milliseconds
        longDuration = ThemeValues.resolveInt(context, MotionAttr.durationLong, 300);
        mediumDuration = ThemeValues.resolveInt(context, MotionAttr.durationMedium, 150);
        shortDuration = ThemeValues.resolveInt(context, MotionAttr.durationShort, 100);
    }

}
