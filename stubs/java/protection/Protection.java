package protection;

/** Replaces the VPN SDK's server list protection. */
public final class Protection {
    private Protection() {
    }

    /** Iterates the servers of an address provider. */
    public interface Protector {
        java.util.Iterator iterateServers(boolean ipv6, boolean reverse, Object addressProvider);
    }
}
