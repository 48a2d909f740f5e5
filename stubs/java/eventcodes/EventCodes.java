package eventcodes;

/** Stand-in (nothing here calls it) for the VPN SDK's event codes. */
public final class EventCodes {
    public static final int DEFAULT_CODE = 0;
}
