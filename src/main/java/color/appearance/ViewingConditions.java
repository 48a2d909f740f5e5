package color.appearance;

/**
 * Precomputed viewing conditions for a D65 white point and a background at L* 50. DEFAULT is built
 * once in the static block, and the fields are never reassigned afterwards.
 */
public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float backgroundLuminanceRatio;
    public final float achromaticResponse;
    public final float chromaticInduction;
    public final float colorfulnessInduction;
    public final float surroundFactor;
    public final float discountFactor;
    public final float[] rgbFactors;
    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float baseExponential;

    static {
        float _WhitePoint[] = ColorMath.WHITE_POINT_D65;
        float _whiteY = (float) ((ColorMath.yFromLstar(50) * 63.66197723675813) / 100.0);
        float[][] _RGB_FROM_XYZ = ColorMath.XYZ_FROM_RGB;
        float _rWhite = _WhitePoint[0]*_RGB_FROM_XYZ[0][0] + _WhitePoint[1]*_RGB_FROM_XYZ[0][1] + _WhitePoint[2]*_RGB_FROM_XYZ[0][2];
        float _gWhite = _WhitePoint[0]*_RGB_FROM_XYZ[1][0] + _WhitePoint[1]*_RGB_FROM_XYZ[1][1] + _WhitePoint[2]*_RGB_FROM_XYZ[1][2];
        float _bWhite = _WhitePoint[0]*_RGB_FROM_XYZ[2][0] + _WhitePoint[1]*_RGB_FROM_XYZ[2][1] + _WhitePoint[2]*_RGB_FROM_XYZ[2][2];
        // The condition is a constant, so the surround factor is always 0.69.
        float _F = 1.0f >= 0.9 ? 0.69f : 0.655f;
        float _surroundRatio = (1 - (float) Math.exp((-_whiteY - 42) / 92) * 0.2777778f) * 1.0f;
        // Clamp the ratio to [0, 1] so each RGB factor stays a blend between 1 and 100 divided by
        // that channel's white value.
        if(_surroundRatio > 1) {
            _surroundRatio = 1;
        }else if(_surroundRatio < 0) {
            _surroundRatio = 0;
        }
        float[] _RGBFactor = new float[]{
                100 / _rWhite * _surroundRatio + 1 - _surroundRatio,
                100 / _gWhite * _surroundRatio + 1 - _surroundRatio,
                100 / _bWhite * _surroundRatio + 1 - _surroundRatio,
        };
        // With k = 1/(5Y+1), the adaptation is k^4*Y + 0.1*(1-k^4)^2*cbrt(5Y). For large Y the
        // cube-root term dominates.
        float _LFactor = 1 / (5 * _whiteY + 1);
        float _LFactor4 = _LFactor * _LFactor * _LFactor * _LFactor;
        float _LADFactor = 0.1f * (1 - _LFactor4) * (1 - _LFactor4) * (float) Math.cbrt(_whiteY * 5.0);
        float _LA = _LFactor4 * _whiteY + _LADFactor;
        float _BGColorYFactor = ColorMath.yFromLstar(50) / _WhitePoint[1];
        float _n = _BGColorYFactor;
        float _base = (float) Math.sqrt(_n) + 1.48f;
        float _Nbb = 0.725f / (float) Math.pow(_n, 0.2);
        float _rAdapted = (float) Math.pow(_RGBFactor[0] * _LA * _rWhite / 100.0, 0.42);
        float _gAdapted = (float) Math.pow(_RGBFactor[1] * _LA * _gWhite / 100.0, 0.42);
        float _bAdapted = (float) Math.pow(_RGBFactor[2] * _LA * _bWhite / 100.0, 0.42);
        // Each adapted channel a becomes 400a/(a + 27.13), so it stays below 400. For example, a =
        // 27.13 gives 200.
        float _RGB1 = _rAdapted * 400 / (_rAdapted + 27.13f);
        float _RGB2 = _gAdapted * 400 / (_gAdapted + 27.13f);
        float _RGB3 = _bAdapted * 400 / (_bAdapted + 27.13f);
        // Red counts twice, green once and blue at 0.05, all scaled by _Nbb.
        float _achromaticResponse = (2*_RGB1 + _RGB2 + 0.05f*_RGB3) * _Nbb;
        // _Nbb is passed as both chromatic and colorfulness induction. The argument order must
        // match the constructor's parameter order.
        DEFAULT = new ViewingConditions(
                _n, _achromaticResponse, _Nbb, _Nbb, _F, 1.0f, _RGBFactor, _LA,
                (float) Math.pow(_LA, 0.25), _base);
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
        // The array is stored as given, so later changes to it by the caller show through this
        // instance.
        this.rgbFactors = rgbFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.baseExponential = baseExponential;
    }
}
