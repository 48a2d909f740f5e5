/*
 * Tests Keyframe's progress range. The start and end frames become fractions of the composition's
 * frame span, and containsProgress includes the start but not the end. A keyframe counts as static
 * when it has no interpolator.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;

public class KeyframeTest {

    private static LottieComposition composition(float startFrame, float endFrame) {
        LottieComposition composition = new LottieComposition();
        // Only the frame range matters here: empty bounds, 30 frames per second, and no other
        // content.
        composition.init(new Rect(), startFrame, endFrame, 30f, null, null, null, null, null, null, null);
        return composition;
    }

    @Test
    public void progressIsMeasuredFromTheCompositionsStartFrame() {
        // Frames 25 to 55 of a composition running from frame 10 to 70.
        Keyframe<Float> keyframe = new Keyframe<>(composition(10f, 70f), 0f, 1f, null, 25f, 55f);
        // The start is (25 - 10) / 60 = 0.25 and the end is (55 - 10) / 60 = 0.75.
        assertEquals(0.25f, keyframe.getStartProgress(), 1e-6f);
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-6f);
        assertTrue(keyframe.containsProgress(0.25f));
        // The range is half-open, so its end progress lies outside it.
        assertFalse(keyframe.containsProgress(0.75f));
        // The interpolator is null, so the keyframe is static even though its start and end values
        // differ.
        assertTrue(keyframe.isStatic());
    }

    @Test
    public void withoutEndFrameItRunsToTheEnd() {
        Keyframe<Float> keyframe = new Keyframe<>(composition(0f, 60f), 0f, 1f, t -> t, 30f, null);
        // With no end frame, the keyframe runs to progress 1.
        assertEquals(1f, keyframe.getEndProgress(), 0f);
        assertFalse(keyframe.isStatic());
    }

    @Test
    public void withoutCompositionItSpansZeroToOne() {
        // With no composition, the range is [0, 1), so progress 1 itself is not contained.
        Keyframe<String> keyframe = new Keyframe<>("value");
        assertTrue(keyframe.containsProgress(0f));
        assertFalse(keyframe.containsProgress(1f));
    }
}
