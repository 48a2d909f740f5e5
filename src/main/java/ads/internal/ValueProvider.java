/*
 * Returns one value on each call to provideString, typed as Object.
 */
package ads.internal;

/**
 * Provides one value on request.
 */
public interface ValueProvider {

    Object provideString();
}
