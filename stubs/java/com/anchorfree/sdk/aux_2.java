package com.anchorfree.sdk;

/** Replaces the VPN SDK's access token storage of one carrier. */
public class aux_2 implements app.vpn.async.AuthStorage {
    private final nuY_2 storage;
    private final String key;

    public aux_2(nuY_2 storage, String carrierId) {
        this.storage = storage;
        this.key = "com.anchorfree.hydrasdk.auth.TOKEN:" + carrierId;
    }

    /** The stored token, "" when none. */
    public String aux() {
        return storage.auX(key, "");
    }

    public void store(String token) {
        ((NuU_2.AUZ_2) storage.aUx()).aUx(key, token).aux();
    }
}
