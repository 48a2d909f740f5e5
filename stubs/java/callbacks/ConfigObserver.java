package callbacks;

/** Replaces the VPN SDK's observer of VPN config errors. */
public interface ConfigObserver {
    void accept(errors.VpnConnection error);
}
