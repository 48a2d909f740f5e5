package ads.internal;

/**
 * Argument type of MediaEventListener callbacks.
 */
public final class EventValue {}
