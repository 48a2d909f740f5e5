/*
 * Callback told with an ExposureSignal whenever an ad unit's visibility changes.
 */
package ads.internal;

/**
 * Told when the visibility of an ad unit changes.
 */
public interface ExposureListener {

    void onSignal(ExposureSignal signal);
}
