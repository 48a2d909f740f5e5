package ads.internal;

/**
 * Bridge part of an AdRequestHolder.
 */
public interface RequestBridge {}
