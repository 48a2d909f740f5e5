package session;

/** Replaces the VPN SDK's server list: the countries the partner API offers. */
public class ServerList {
    public final java.util.List<String> countries;

    public ServerList(java.util.List<String> countries) {
        this.countries = countries;
    }
}
