/*
 * Implementations write their configuration into the given request envelope builder.
 */
package ads.internal;

/**
 * Writes its configuration into a request envelope.
 */
public interface ConfigApplier {

    void applyConfig(RequestEnvelopeBuilder builder);
}
