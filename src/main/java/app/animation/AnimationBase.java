/*
 * Base for animations whose animator is built once at construction and whose values go to the
 * listener.
 */
package app.animation;

import android.animation.Animator;

import controller.AnimationController;

/**
 * An animation made by createAnimator, whose values go to the listener. duration matches the
 * 350 ms that createAnimator sets.
 */
public abstract class AnimationBase {

    public final AnimationController.UpdateListener listener;
    public Animator animator;
    public long duration = 350;

    public AnimationBase(AnimationController.UpdateListener listener) {
        this.listener = listener;
        // createAnimator runs inside this constructor, before subclass fields are set, so an
        // implementation may use listener but not its own state.
        this.animator = createAnimator();
    }

    public abstract Animator createAnimator();
}
