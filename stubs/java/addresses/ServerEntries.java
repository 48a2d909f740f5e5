package addresses;

/** Replaces the VPN SDK's server entries. */
public final class ServerEntries {
    private ServerEntries() {
    }

    /** One server address. */
    public static final class ServerEntry {
        public final String address;

        public ServerEntry(String address) {
            this.address = address;
        }
    }
}
