/*
 * Base for exposure calls; subclasses only pass through the ad unit id and variant, which are
 * fixed at construction.
 */
package ads.internal;

/**
 * A call about one ad unit's exposure, handed to the measurement service.
 */
public abstract class ExposureTask {

    public final String adUnitId;
    public final int variant;

    protected ExposureTask(String adUnitId, int variant) {
        this.adUnitId = adUnitId;
        this.variant = variant;
    }
}
