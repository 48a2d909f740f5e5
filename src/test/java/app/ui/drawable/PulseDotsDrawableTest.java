/*
 * Animates PulseDotsDrawable on Robolectric's main looper with native graphics, so draw produces
 * real pixels. The test checks that the dots' scales are staggered while running, the drawn pixels
 * and the opacity, and that after a stop a second start drives the animators into dotScales again.
 */
package app.ui.drawable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PulseDotsDrawableTest {

    // Runs the main looper's frames one at a time (an idle would run Robolectric's capped repeats to the end).
    private static void runFramesFor(long millis) {
        // runOneTask moves the looper clock to each task's time, so the loop ends once frames
        // reach the end time.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void dotsPulseOneAfterAnotherUntilStopped() {
        PulseDotsDrawable dots = new PulseDotsDrawable();
        dots.setBounds(0, 0, 100, 60);
        assertFalse(dots.isRunning());
        dots.start();
        // 120 ms delay plus 375 ms: the first dot is at the bottom of its pulse, the later ones behind it.
        runFramesFor(495);
        assertTrue(dots.isRunning());
        // At 495 ms the first dot is near 0.3; the later dots start later, so each is less far
        // into its pulse and larger.
        assertEquals(0.3f, dots.dotScales[0], 0.05f);
        assertTrue(dots.dotScales[0] < dots.dotScales[1] && dots.dotScales[1] < dots.dotScales[2]);

        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        // The centre pixel lies inside the middle dot and is opaque white; the corner lies outside
        // every dot and stays fully transparent.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(50, 30));
        assertEquals(0, bitmap.getPixel(1, 1));
        assertEquals(PixelFormat.TRANSLUCENT, dots.getOpacity());

        dots.stop();
        assertFalse(dots.isRunning());
        // A second start attaches the update listeners again.
        dots.start();
        for (ValueAnimator animator : dots.animators) {
            // At 750 ms every dot is back at scale 1; dotScales shows this only if the restart
            // attached the listeners again.
            animator.setCurrentPlayTime(750);
        }
        assertArrayEquals(new float[]{1f, 1f, 1f}, dots.dotScales, 0.01f);
    }
}
