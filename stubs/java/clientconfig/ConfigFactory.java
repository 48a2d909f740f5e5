package clientconfig;

/** Replaces the VPN SDK's client settings factory. */
public class ConfigFactory {
    /** Settings of this app for the client. */
    public ClientSettings create(android.content.Context context, com.anchorfree.partner.api.ClientInfo clientInfo) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        return new ClientSettings(version == null ? "" : version, "4.0", context.getPackageName());
    }
}
