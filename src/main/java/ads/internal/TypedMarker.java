/*
 * Generic interface with no members; T constrains nothing within it.
 */
package ads.internal;

public interface TypedMarker<T> {}
