/*
 * Checks that the shared DEFAULT viewing conditions carry the expected precomputed values, each
 * within a small tolerance; surroundFactor and discountFactor must match exactly.
 */
package color.appearance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ViewingConditionsTest {

    @Test
    public void defaultHoldsTheStandardCam16Conditions() {
        ViewingConditions d = ViewingConditions.DEFAULT;
        assertEquals(0.1842f, d.backgroundLuminanceRatio, 1e-4f);
        assertEquals(29.98f, d.achromaticResponse, 0.01f);
        assertEquals(1.0169f, d.chromaticInduction, 1e-4f);
        assertEquals(1.0169f, d.colorfulnessInduction, 1e-4f);
        assertEquals(0.69f, d.surroundFactor, 0f);
        assertEquals(1.0f, d.discountFactor, 0f);
        assertEquals(0.3885f, d.luminanceAdaptation, 1e-4f);
        // The root is checked against the fourth root of 0.3885 computed in double, so it must
        // stay consistent with luminanceAdaptation.
        assertEquals(Math.pow(0.3885, 0.25), d.luminanceAdaptationRoot, 1e-4f);
        assertEquals(1.909f, d.baseExponential, 1e-3f);
        assertEquals(1.0211f, d.rgbFactors[0], 1e-3f);
        assertEquals(0.9863f, d.rgbFactors[1], 1e-3f);
        assertEquals(0.9340f, d.rgbFactors[2], 1e-3f);
    }
}
