package helpers;

/** Replaces the VPN SDK's device identity helper: the id the partner API logs this device in with. */
public class ConfigHelper {
    private final android.content.Context context;

    public ConfigHelper(android.content.Context context) {
        this.context = context;
    }

    /** The device's Android id, or "unknown" when it has none. */
    public String deviceId() {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }
}
