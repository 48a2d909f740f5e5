package connectivity;

/** Replaces the VPN SDK's network observer type. */
public interface NetworkObserver {
}
