package com.anchorfree.partner.celpher;

/** Stand-in for the VPN SDK's native signature library: it returns signature values for the login fields. */
public class PartnerCelpher {
    private final android.content.Context context;
    /** The context the signatures are made for (the native calls take it as their first argument). */
    public final android.content.Context aux;

    public PartnerCelpher(android.content.Context context) {
        this.context = context;
        this.aux = context;
    }

    /** The app signatures over deviceId, as the native library returns them. */
    public String[] ss(android.content.Context context, String deviceId) {
        return new String[] {appSignatures(deviceId)};
    }

    /** The signatures of the app package, as the native library returns them. */
    public String[] sc(android.content.Context context) {
        return new String[] {signatures()};
    }

    /** The app signatures over the device id. */
    public String appSignatures(String deviceId) {
        return Integer.toHexString((context.getPackageName() + deviceId).hashCode());
    }

    /** The signatures of the app package. */
    public String signatures() {
        return Integer.toHexString(context.getPackageName().hashCode());
    }
}
