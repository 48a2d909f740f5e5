/*
 * Loader drawable of three dots, each pulsing in scale from 1 down to 0.3 and back.
 * createAnimators gives each dot its own endlessly repeating 750 ms animator with a staggered
 * start delay. Each animator's listener writes that dot's scale into dotScales and invalidates the
 * drawable. drawFrame reads dotScales to draw the dots in a row centred on the bounds.
 */
package app.ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.loader.AnimatedLoaderDrawable;

import java.util.ArrayList;

public class PulseDotsDrawable extends AnimatedLoaderDrawable {

    public float[] dotScales = {1.0f, 1.0f, 1.0f};

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Delays of 120, 240 and 360 ms offset the dots from left to right; the count must match
        // the length of dotScales.
        int[] delays = {120, 240, 360};

        for (int i = 0; i < delays.length; i++) {
            // Captured in a final local so each listener updates only its own dot.
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotScales[index] = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            };
            // Registered in the base class's listener map rather than added to the animator here.
            animatorListeners.put(scaleAnim, listener);

            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void drawFrame(Canvas canvas, Paint paint) {
        // Example: 100 by 60 bounds give totalWidth 52 and a radius of about 8.67, so three
        // diameters plus two 4-pixel gaps make about 60.
        float totalWidth = Math.min(bounds.width(), bounds.height()) - 8.0f;
        float dotRadius = (totalWidth) / 6.0f;

        // Integer halves of the bounds, as the dots are laid out around the centre
        float xOffset = bounds.width() / 2 - (dotRadius * 2 + 4.0f);
        float yOffset = bounds.height() / 2;

        for (int i = 0; i < dotScales.length; i++) {
            canvas.save();
            // Each dot sits one diameter plus 4 pixels right of the previous one, so in the
            // example the centres fall at about 28.7, 50 and 71.3.
            canvas.translate((dotRadius * 2 * i) + xOffset + (4.0f * i), yOffset);
            // Scaling after the translate shrinks each dot about its own centre.
            canvas.scale(dotScales[i], dotScales[i]);
            canvas.drawCircle(0, 0, dotRadius, paint);
            canvas.restore();
        }
    }
}
