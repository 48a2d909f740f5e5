package callbacks;

/** Stand-in (nothing here calls it) for the VPN SDK's service side callback type (no member is called). */
public interface ServiceSideCallback {
}
