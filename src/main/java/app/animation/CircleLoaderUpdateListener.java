/*
 * Animator listener for CircleLoaderAnimation: each frame it copies one or two animated int values
 * into the animation's shared pair, then passes that pair to the animation's listener.
 */
package app.animation;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

/**
 * Writes the animated ints into the animation's value, the first holder's into first and a second
 * holder's into second, and hands the value to the animation's listener.
 */
public class CircleLoaderUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CircleLoaderAnimation animation;

    public CircleLoaderUpdateListener(CircleLoaderAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        PropertyValuesHolder[] holders = animator.getValues();
        // Values are read by holder property name and unboxed to int, so the holders must animate
        // ints.
        animation.value.first = (int) animator.getAnimatedValue(holders[0].getPropertyName());
        // With a single holder, second keeps whatever value it held before.
        if (holders.length > 1) {
            animation.value.second = (int) animator.getAnimatedValue(holders[1].getPropertyName());
        }
        animation.listener.onValueUpdated(animation.value);
    }
}
