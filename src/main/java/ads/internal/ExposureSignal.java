/*
 * Immutable holder of one flag telling whether an ad unit is visible.
 */
package ads.internal;

/**
 * Whether an ad unit is visible.
 */
public final class ExposureSignal {

    public final boolean visible;

    public ExposureSignal(boolean visible) {
        this.visible = visible;
    }
}
