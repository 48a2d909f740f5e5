/*
 * Marker interface declaring no methods; implementing it adds only a type.
 */
package vpn.control;

public interface VpnMarker {
}
