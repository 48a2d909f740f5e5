/*
 * Marks the end of one ad unit's exposure, carrying the unit id and variant.
 */
package ads.internal;

/**
 * The endAdUnitExposure call for one ad unit.
 */
public final class EndExposureTask extends ExposureTask {

    public EndExposureTask(String adUnitId, int variant) {
        super(adUnitId, variant);
    }
}
