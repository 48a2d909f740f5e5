/*
 * Tests that seeking CircleLoaderAnimation reports its two animated ints to the callback as a
 * CounterPairA, and that seeking does nothing while the animator has no value holders.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import counters.CounterPairA;
import items.Item;

@RunWith(RobolectricTestRunner.class)
public class CircleLoaderAnimationTest {

    @Test
    public void seekingReportsTheAnimatedInts() {
        List<Item> reported = new ArrayList<>();
        CircleLoaderAnimation animation = new CircleLoaderAnimation(reported::add);
        // No value holders yet: nothing to seek, nothing reported.
        animation.setProgress(0.5f);
        // Before any value holders exist, setProgress reports nothing.
        assertTrue(reported.isEmpty());

        ((ValueAnimator) animation.animator).setValues(
                animation.createPropertyHolder("first", 0, 100), animation.createPropertyHolder("second", 100, 0));
        // 0.25 of 350 ms, eased in: 0.146 of the way.
        animation.setProgress(0.25f);
        // The eased fraction of 0.146 gives 14.6 for the first value and 85.4 for the second, so
        // the ints are truncated to 14 and 85, not rounded.
        CounterPairA value = (CounterPairA) reported.get(reported.size() - 1);
        assertEquals(14, value.first);
        assertEquals(85, value.second);
        // value is read again after this seek and shows 50 and 50, so the same CounterPairA
        // instance is updated in place; eased progress 0.5 is exactly halfway.
        animation.setProgress(0.5f);
        assertEquals(50, value.first);
        assertEquals(50, value.second);
    }
}
