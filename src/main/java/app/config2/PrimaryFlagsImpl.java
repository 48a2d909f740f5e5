/*
 * Empty implementation of PrimaryFlags with no state or behaviour.
 */
package app.config2;

public final class PrimaryFlagsImpl implements PrimaryFlags {
}
