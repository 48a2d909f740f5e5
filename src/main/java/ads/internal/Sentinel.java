package ads.internal;

/**
 * Empty interface that declares no methods.
 */
public interface Sentinel {}
