/*
 * Immutable description of which VPN credentials to ask for, plus a mutable map of extra form
 * fields that is filled after construction. Several getters return the same field under two names:
 * getBrand and getCountry both return country, getModel and getLocation return location,
 * getProtocol and getType return protocol, and getSuffix and getPrivateGroup return privateGroup.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for VPN credentials: the country, the virtual location, the protocol and the private group.
 * Cached credentials are reused only for the same country, location and group (getBrand, getModel,
 * getSuffix joined).
 */
public class CredentialRequest {

    private final String country;
    private final String location;
    private final VpnProtocol protocol;
    private final String privateGroup;
    /** Further form fields for /user/provide (app.vpn.async.SessionTask kind 0 sends the non-empty ones). */
    public final Map<String, String> extras = new HashMap<>();

    /**
     * No value is checked, so a null country, location, protocol or group is stored as given.
     */
    public CredentialRequest(String country, String location, VpnProtocol protocol, String privateGroup) {
        this.country = country;
        this.location = location;
        this.protocol = protocol;
        this.privateGroup = privateGroup;
    }

    public String getBrand() {
        return country;
    }

    public String getModel() {
        return location;
    }

    public String getSuffix() {
        return privateGroup;
    }

    public VpnProtocol getProtocol() {
        return protocol;
    }

    public String getCountry() {
        return country;
    }

    public String getLocation() {
        return location;
    }

    /** The protocol, under the name the /user/provide body reads it by. */
    public VpnProtocol getType() {
        return protocol;
    }

    public String getPrivateGroup() {
        return privateGroup;
    }
}
