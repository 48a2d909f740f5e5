package com.anchorfree.sdk;

/**
 * Replaces the VPN SDK's access token storage of one carrier. The token lives under
 * "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN[.suffix]", the key app.vpn.async.SuspendTask kind 0 writes
 * through the fields aux (the storage) and Aux (the suffix, the carrier id).
 */
public class AccessTokenStorage implements app.vpn.async.AuthStorage {
    public final KeyValueStorage aux;
    public final String Aux;

    public AccessTokenStorage(KeyValueStorage storage, String carrierId) {
        this.aux = storage;
        this.Aux = carrierId;
    }

    private String key() {
        return Aux != null && !Aux.isEmpty()
                ? String.format("%s.%s", "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN", Aux)
                : "com.anchorfree.hydrasdk.KEY_ACCESS_TOKEN";
    }

    /** The stored token, "" when none. */
    public String aux() {
        return aux.getString(key(), "");
    }

    public void store(String token) {
        ((PrefsStorage.PrefsEditor) aux.edit()).putString(key(), token).apply();
    }
}
