package status;

/** Replaces the VPN SDK's status codes. */
public final class Status {
    public static final int CODE = 0;

    private Status() {
    }
}
