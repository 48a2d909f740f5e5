package app.tasks;

import java.util.Map;

/**
 * Replaces the VPN SDK's details of a connected session that a probe report is made for: the country, the
 * transport, the virtual gateway (the server address), the carrier and extra fields such as "user".
 */
public class ProbeDetails {
    public final String country;
    public final String transport;
    public final String virtualGateway;
    public final String carrierId;
    public final Map<String, String> meta;

    public ProbeDetails(String country, String transport, String virtualGateway, String carrierId,
                        Map<String, String> meta) {
        this.country = country;
        this.transport = transport;
        this.virtualGateway = virtualGateway;
        this.carrierId = carrierId;
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "ProbeDetails{country='" + country + "', transport='" + transport + "', virtualGateway='"
                + virtualGateway + "', carrierId='" + carrierId + "', meta=" + meta + '}';
    }
}
