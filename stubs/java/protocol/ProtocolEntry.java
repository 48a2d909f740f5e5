package protocol;

/** Replaces the VPN SDK's protocol entry of a session. */
public class ProtocolEntry {
    public final String name;

    public ProtocolEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
