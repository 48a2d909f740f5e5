package com.anchorfree.sdk;

import app.vpn.async.CredentialsStore;
import app.vpn.async.TaskMarker;

import com.google.gson.Gson;

import logging.EventLogger;

import response.ConnectResult;

/**
 * Replaces the VPN SDK's credentials cache of one carrier. Its keys end in the carrier id; AUZ is the
 * request key the stored credentials were asked for. app.vpn.async.VpnCallbackTask kind 0 stores them and
 * app.vpn.async.ConfigTask decides whether they are reused.
 */
public class CredentialsCache implements CredentialsStore, TaskMarker, persistence.CredentialStore {

    public static final EventLogger auX = new EventLogger("CredentialsCache");

    public final KeyValueStorage aux;
    public final Gson Aux = new Gson();
    public String AUZ = "";
    private final String carrierId;
    /** Every cache made, so that a VPN error can clear them all (tracking.ConnectionTracker.credentialsStore). */
    public static final java.util.List<CredentialsCache> ALL = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The errors of the failed requests, by request key (persistence.CredentialStore). */
    private final java.util.Map<String, Exception> requestErrors = new java.util.concurrent.ConcurrentHashMap<>();

    public CredentialsCache(KeyValueStorage storage, String carrierId) {
        this.aux = storage;
        this.carrierId = carrierId;
        ALL.add(this);
    }

    /** The storage key of name for this carrier. */
    public String aux(String name) {
        return name + ":" + carrierId;
    }

    /** Whether the stored credentials have not expired. */
    public boolean Aux() {
        return aux.getLong(aux("com.anchorfree.hydrasdk.credentials.EXP_DATE"), 0L) > System.currentTimeMillis();
    }

    /** The stored credentials; null when none. */
    public ConnectResult aUx() {
        return Aux.fromJson(aux.getString(aux("com.anchorfree.hydrasdk.credentials.CREDENTIALS"), null), ConnectResult.class);
    }

    /** The stored credentials when they are this carrier's and have not expired; null otherwise. */
    public ConnectResult fetchCredentials(String carrierId) {
        return this.carrierId.equals(carrierId) && Aux() ? aUx() : null;
    }

    /** A new id for one credentials request; the retries of that request carry the same one. */
    public String nonce() {
        return java.util.UUID.randomUUID().toString();
    }

    @Override
    public void recordError(String key, Exception error) {
        requestErrors.put(key, error);
    }

    @Override
    public void remove(String key) {
        requestErrors.remove(key);
    }

    /** Forgets the stored credentials. */
    public void AUZ() {
        PrefsStorage.PrefsEditor editor = (PrefsStorage.PrefsEditor) aux.edit();
        for (String name : new String[] {"EXP_DATE", "CREDENTIALS", "REQ_COUNTRY", "VERSION", "CONNECTION_TYPE"}) {
            editor.aUx.add(aux("com.anchorfree.hydrasdk.credentials." + name));
        }
        editor.apply();
    }
}
