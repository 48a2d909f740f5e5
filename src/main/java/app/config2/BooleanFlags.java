/*
 * Exposes two boolean queries, isEnabled and isFallback, with no shared state.
 */
package app.config2;

public interface BooleanFlags {
    boolean isEnabled();

    boolean isFallback();
}
