package providers;

/** Replaces the VPN SDK's callback of a string value. */
public interface StringCallback {
    void onValue(String value);
}
