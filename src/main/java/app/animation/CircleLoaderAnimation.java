/*
 * Drives a circle loader's integer animation and lets callers seek it. createAnimator builds a 350
 * ms accelerate-decelerate ValueAnimator and sends its updates to a CircleLoaderUpdateListener
 * that holds this instance. createPropertyHolder makes int holders for that animator. setProgress
 * moves the animator to a fraction of its duration.
 */
package app.animation;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import controller.AnimationController;
import counters.CounterPairA;

public class CircleLoaderAnimation extends AnimationBase {

    public int startValue, endValue;
    public CounterPairA value;

    public CircleLoaderAnimation(AnimationController.UpdateListener listener) {
        super(listener);
        // Both bounds start at -1 until a caller assigns real values.
        endValue = startValue = -1;
        value = new CounterPairA();
    }

    /**
     * Returns an int holder with an IntEvaluator, so the animator produces whole numbers between
     * startValue and endValue.
     */
    public final PropertyValuesHolder createPropertyHolder(String propertyName, int startValue, int endValue) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(propertyName, startValue, endValue);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    /**
     * Turns a fraction into a play time, for example progress 0.5 with duration 350 seeks to 175
     * ms, and returns this for chaining.
     */
    public AnimationBase setProgress(float progress) {
        if (animator != null) {
            long playTime = (long) (progress * duration);
            // A ValueAnimator created with the no-argument constructor has no values until holders
            // are set, so seeking is skipped until then.
            if (((ValueAnimator) animator).getValues() != null && ((ValueAnimator) animator).getValues().length > 0) {
                ((ValueAnimator) animator).setCurrentPlayTime(playTime);
            }
        }
        return this;
    }

    @Override
    public Animator createAnimator() {

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame update is handed to CircleLoaderUpdateListener, which receives this instance
        // and can read its fields.
        valueAnimator.addUpdateListener(new CircleLoaderUpdateListener(this));

        return valueAnimator;
    }
}
