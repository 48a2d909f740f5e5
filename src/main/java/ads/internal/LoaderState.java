package ads.internal;

/**
 * Type of an AdResultWrapper target or argument.
 */
public final class LoaderState {}
