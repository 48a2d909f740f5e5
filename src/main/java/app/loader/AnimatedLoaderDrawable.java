/*
 * Base Drawable for animated loaders. Subclasses supply createAnimators and drawFrame, and draw
 * passes each frame to drawFrame with a shared paint that is white, filled and anti-aliased. start
 * creates the animators once, reattaches their update listeners from animatorListeners and starts
 * them. stop strips the listeners and ends the animators. onBoundsChange keeps its own copy of the
 * bounds for subclasses to draw in.
 */
package app.loader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedLoaderDrawable extends Drawable implements Animatable {

    public ArrayList<ValueAnimator> animators;
    public boolean animatorsCreated;
    /**
     * Maps each animator to the update listener it should get, so start can reattach listeners
     * after stop has removed them.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> animatorListeners = new HashMap<>();
    public int alpha = 255;
    public Paint paint;
    /**
     * Holds the shared empty rect until the first bounds change replaces it with a copy.
     */
    public Rect bounds = EMPTY_RECT;
    public static final Rect EMPTY_RECT = new Rect();

    public AnimatedLoaderDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public boolean isRunning() {
        // Returns false before start has created the animators. Otherwise the loop returns the
        // state of the first animator only, and an empty list gives false.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator a : animators) {
            return a.isRunning();
        }
        return false;
    }

    public abstract void drawFrame(Canvas canvas, Paint paint);

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies the rect so that later changes to the caller's object do not move this drawable's
        // stored bounds.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT because frames are drawn with an alpha value and may not cover every
        // pixel.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void start() {

        // The flag makes createAnimators run only once, even when it returned null, in which case
        // start does nothing on later calls.
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }

        if (animators == null) {
            return;
        }

        // Only the first animator's state is checked. If it has already started, the whole set is
        // left alone so nothing starts twice.
        boolean started = false;
        for (ValueAnimator a : animators) {
            started = a.isStarted();
            break;
        }

        if (started) {
            return;
        }

        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            // stop calls removeAllUpdateListeners, so each start must add the listener again. An
            // animator with no entry in the map runs without one.
            ValueAnimator.AnimatorUpdateListener listener = animatorListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }

        // Asks for a redraw so the first frame shows at once.
        invalidateSelf();
    }

    @Override
    public void stop() {

        if (animators == null) {
            return;
        }

        for (ValueAnimator a : animators) {
            // Skips null entries and animators that never started. Only running ones lose their
            // listeners and jump to their end value.
            if (a != null && a.isStarted()) {
                a.removeAllUpdateListeners();
                a.end();
            }
        }
    }

    public abstract ArrayList<ValueAnimator> createAnimators();
}
