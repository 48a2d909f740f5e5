/*
 * Empty implementation of SecondaryFlags with no state or behaviour.
 */
package app.config2;

public final class SecondaryFlagsImpl implements SecondaryFlags {
}
