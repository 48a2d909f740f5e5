package ads.internal;

/**
 * Configuration held by a ConfigHolder.
 */
public final class AdConfig {}
