package addresses;

/** Replaces the VPN SDK's server address list. */
public class ServerList implements Iterable<ServerEntries.ServerEntry> {
    public final java.util.List<ServerEntries.ServerEntry> entries;

    public ServerList(java.util.List<ServerEntries.ServerEntry> entries) {
        this.entries = entries;
    }

    public static final ServerEntries.ServerEntry[] DEFAULT_ENTRIES = new ServerEntries.ServerEntry[0];

    @Override
    public java.util.Iterator<ServerEntries.ServerEntry> iterator() {
        return entries.iterator();
    }
}
