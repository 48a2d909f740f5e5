package clientconfig;

/** Replaces the VPN SDK's client settings sent with each partner API call: app and SDK versions. */
public class ClientSettings {
    public final String appVersion;
    public final String sdkVersion;
    public final String packageName;

    public ClientSettings(String appVersion, String sdkVersion, String packageName) {
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.packageName = packageName;
    }
}
