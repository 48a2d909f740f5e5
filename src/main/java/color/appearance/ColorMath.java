/*
 * Constants and one formula for CAM16 viewing conditions: the D65 white point, the matrix from XYZ
 * to CAM16 RGB, and the inverse from L* to Y.
 */
package color.appearance;

/**
 * The white point, matrix and lightness conversion that ViewingConditions is built from (CAM16).
 */
public final class ColorMath {
    /** D65 in XYZ, scaled so that Y is 100. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** ViewingConditions multiplies XYZ by this, so it holds the CAM16 matrix from XYZ to its RGB. */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f},
    };

    /** Y (0 to 100) of a lightness L*; L* 50 gives 18.42, L* 8 and below is linear. */
    public static float yFromLstar(float lstar) {
        // For L* 50, fy is 66/116 = 0.569, whose cube 0.1842 times 100 gives 18.42.
        float fy = (lstar + 16) / 116f;
        // At and below 8 a straight line of 27/24389 per unit is used, which meets the cube at L*
        // 8, where both give 0.8856.
        return lstar > 8 ? 100 * fy * fy * fy : 100 * lstar * 27 / 24389f;
    }
}
