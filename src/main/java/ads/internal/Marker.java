/*
 * An interface with no members, so implementing it adds only a type.
 */
package ads.internal;

public interface Marker {}
