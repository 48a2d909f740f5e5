/*
 * Holds precomputed CAM16 viewing-condition parameters for colour appearance calculations, and
 * builds one shared DEFAULT instance once in the static initialiser. That block starts from the
 * D65 white point and a background at L* 50, and converts the white point to CAM16 RGB with
 * ColorMath.XYZ_TO_CAM16RGB. From that it derives the degree of adaptation, per-channel gains,
 * luminance adaptation, the background terms and the white's achromatic response, and passes them
 * to the constructor.
 */
package color.appearance;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float backgroundLuminanceRatio;
    public final float achromaticResponse;
    public final float chromaticInduction;
    public final float colorfulnessInduction;
    public final float surroundFactor;
    public final float discountFactor;
    /**
     * The constructor stores this array reference as given, so changing its elements after
     * construction changes the instance.
     */
    public final float[] rgbFactors;
    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float baseExponential;

    static {
        float whitePoint[] = ColorMath.WHITE_POINT_D65;
        float adaptingLuminance = (float) ((ColorMath.yFromLstar(50) * 63.66197723675813) / 100.0);
        float[][] xyzToCam16Rgb = ColorMath.XYZ_TO_CAM16RGB;
        // Each white channel is one matrix row multiplied term by term with the white point's X, Y
        // and Z and summed.
        float rWhite = whitePoint[0]*xyzToCam16Rgb[0][0] + whitePoint[1]*xyzToCam16Rgb[0][1] + whitePoint[2]*xyzToCam16Rgb[0][2];
        float gWhite = whitePoint[0]*xyzToCam16Rgb[1][0] + whitePoint[1]*xyzToCam16Rgb[1][1] + whitePoint[2]*xyzToCam16Rgb[1][2];
        float bWhite = whitePoint[0]*xyzToCam16Rgb[2][0] + whitePoint[1]*xyzToCam16Rgb[2][1] + whitePoint[2]*xyzToCam16Rgb[2][2];
        // The surround value 1.0 is a literal, so this always picks 0.69.
        float surroundFactor = 1.0f >= 0.9 ? 0.69f : 0.655f;
        // The degree of adaptation is 1 - 0.2777778·exp((-La - 42)/92), clamped to [0, 1]. For any
        // non-negative La the exponential is at most about 0.633, so the value lies between
        // roughly 0.824 and 1 and the clamp does not change it.
        float surroundRatio = (1 - (float) Math.exp((-adaptingLuminance - 42) / 92) * 0.2777778f) * 1.0f;
        if(surroundRatio > 1) {
            surroundRatio = 1;
        }else if(surroundRatio < 0) {
            surroundRatio = 0;
        }
        // Each gain blends full adaptation to a white channel with none. For example, with ratio 1
        // and a white channel of 95 the gain is about 1.0526, and with ratio 0 every gain is 1.
        float[] rgbFactors = new float[]{
                100 / rWhite * surroundRatio + 1 - surroundRatio,
                100 / gWhite * surroundRatio + 1 - surroundRatio,
                100 / bWhite * surroundRatio + 1 - surroundRatio,
        };
        // lFactor4 is (1/(5La + 1))^4, which weights La directly, while the cube-root term takes
        // over as La grows. For example, La = 0 gives lFactor4 = 1, ladFactor = 0 and
        // luminanceAdaptation = 0.
        float lFactor = 1 / (5 * adaptingLuminance + 1);
        float lFactor4 = lFactor * lFactor * lFactor * lFactor;
        float ladFactor = 0.1f * (1 - lFactor4) * (1 - lFactor4) * (float) Math.cbrt(adaptingLuminance * 5.0);
        float luminanceAdaptation = lFactor4 * adaptingLuminance + ladFactor;
        float backgroundRatio = ColorMath.yFromLstar(50) / whitePoint[1];
        // base is sqrt(n) + 1.48 and nbb is 0.725/n^0.2, where n is the background's Y divided by
        // the white's Y.
        float base = (float) Math.sqrt(backgroundRatio) + 1.48f;
        float nbb = 0.725f / (float) Math.pow(backgroundRatio, 0.2);
        // Each adapted channel is gain × luminanceAdaptation × white channel / 100, raised to
        // 0.42. The result is then compressed by 400·x/(x + 27.13), which stays below 400.
        float rAdapted = (float) Math.pow(rgbFactors[0] * luminanceAdaptation * rWhite / 100.0, 0.42);
        float gAdapted = (float) Math.pow(rgbFactors[1] * luminanceAdaptation * gWhite / 100.0, 0.42);
        float bAdapted = (float) Math.pow(rgbFactors[2] * luminanceAdaptation * bWhite / 100.0, 0.42);
        float rResponse = rAdapted * 400 / (rAdapted + 27.13f);
        float gResponse = gAdapted * 400 / (gAdapted + 27.13f);
        float bResponse = bAdapted * 400 / (bAdapted + 27.13f);
        // Red counts twice, green once and blue at 0.05, all scaled by nbb.
        float achromaticResponse = (2*rResponse + gResponse + 0.05f*bResponse) * nbb;
        // nbb is passed as both chromatic and colorfulness induction. The argument order must
        // match the constructor's parameter order.
        DEFAULT = new ViewingConditions(
                backgroundRatio, achromaticResponse, nbb, nbb, surroundFactor, 1.0f, rgbFactors, luminanceAdaptation,
                (float) Math.pow(luminanceAdaptation, 0.25), base);
    }

    public ViewingConditions(
            float backgroundLuminanceRatio,
            float achromaticResponse,
            float chromaticInduction,
            float colorfulnessInduction,
            float surroundFactor,
            float discountFactor,
            float[] rgbFactors,
            float luminanceAdaptation,
            float luminanceAdaptationRoot,
            float baseExponential) {
        this.backgroundLuminanceRatio = backgroundLuminanceRatio;
        this.achromaticResponse = achromaticResponse;
        this.chromaticInduction = chromaticInduction;
        this.colorfulnessInduction = colorfulnessInduction;
        this.surroundFactor = surroundFactor;
        this.discountFactor = discountFactor;
        this.rgbFactors = rgbFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.baseExponential = baseExponential;
    }
}
