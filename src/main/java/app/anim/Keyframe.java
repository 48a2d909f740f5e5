/*
 * Describes one animation segment from startValue to endValue between two frames of a
 * LottieComposition, with either one shared interpolator or separate x and y interpolators.
 * getStartProgress and getEndProgress turn frame numbers into fractions of the composition's
 * duration. They cache the results in startProgress and endProgress, with Float.MIN_VALUE marking
 * a value not yet computed. containsProgress tests a progress value against that half-open range.
 * A keyframe built from one value has no composition and always spans 0 to 1.
 */
package app.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    public final LottieComposition composition;
    public final T startValue;
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable public final Interpolator yInterpolator;
    public final float startFrame;

    @Nullable
    public Float endFrame;

    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public PointF startValuePoint = null;
    public PointF endValuePoint = null;

    public float startValueFloat = -3987645.8f;
    public float endValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;


    /**
     * True only when none of the three interpolators is set, as with the single-value constructor
     * or when every interpolator passed in is null.
     */
    public boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    /**
     * Shared-interpolator form; the x and y interpolators stay null.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Split form: x and y get their own interpolators and the shared one stays null, so isStatic
     * is false if either is set.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
                    @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
                    @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Holds one constant value. With no composition, the progress getters return 0 and 1 and never
     * read startFrame or endFrame.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: a composition starting at frame 0 with 100 frames and startFrame 25 gives
            // (25 - 0) / 100 = 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        // Computed once and then cached, so a later change to the public endFrame does not alter
        // the returned value.
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                // A null endFrame means the segment runs to the end of the composition.
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                // Continuing the example, endFrame 75 adds (75 - 25) / 100 = 0.5, so endProgress
                // is 0.75.
                float durationProgress = (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = startProgress + durationProgress;
            }
        }
        return endProgress;
    }

    public boolean containsProgress(float progress) {
        // The end is exclusive: with the range 0.25 to 0.75, progress 0.75 returns false, and a
        // single-value keyframe returns false for exactly 1.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" +
                startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
