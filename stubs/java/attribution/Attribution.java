package attribution;

/** Replaces the VPN SDK's install attribution. */
public class Attribution {
    public final String value;

    public Attribution(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
