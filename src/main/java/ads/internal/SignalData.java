package ads.internal;

/**
 * One signal of an ad request, applied to a value of type T (for example a Bundle).
 */
public interface SignalData<T> {}
