/*
 * Marks the start of one ad unit's exposure, carrying only the unit id and variant its base holds.
 */
package ads.internal;

/**
 * The beginAdUnitExposure call for one ad unit.
 */
public final class BeginExposureTask extends ExposureTask {

    public BeginExposureTask(String adUnitId, int variant) {
        super(adUnitId, variant);
    }
}
