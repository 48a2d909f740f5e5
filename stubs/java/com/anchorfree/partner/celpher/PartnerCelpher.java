package com.anchorfree.partner.celpher;

/** Stand-in for the VPN SDK's native signature library: it returns signature values for the login fields. */
public class PartnerCelpher {
    private final android.content.Context context;

    public PartnerCelpher(android.content.Context context) {
        this.context = context;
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
