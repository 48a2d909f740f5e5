package com.anchorfree.sdk;

import app.model.CredentialRequest;
import app.vpn.async.CredentialsStore;
import app.vpn.async.TaskMarker;

import com.google.gson.Gson;

import logging.EventLogger;

import response.ConnectResult;

/**
 * Replaces the VPN SDK's credentials cache of one carrier. Its keys end in the carrier id; AUZ is the
 * request key the stored credentials were asked for. app.vpn.async.ConfigTask decides whether they are
 * reused.
 */
public class COR_2 implements CredentialsStore, TaskMarker {

    public static final EventLogger auX = new EventLogger("CredentialsCache");

    public final nuY_2 aux;
    public final Gson Aux = new Gson();
    public String AUZ = "";
    private final String carrierId;

    public COR_2(nuY_2 storage, String carrierId) {
        this.aux = storage;
        this.carrierId = carrierId;
    }

    /** The storage key of name for this carrier. */
    public String aux(String name) {
        return name + ":" + carrierId;
    }

    /** Whether the stored credentials have not expired. */
    public boolean Aux() {
        return aux.aux(aux("com.anchorfree.hydrasdk.credentials.EXP_DATE"), 0L) > System.currentTimeMillis();
    }

    /** The stored credentials; null when none. */
    public ConnectResult aUx() {
        return Aux.fromJson(aux.auX(aux("com.anchorfree.hydrasdk.credentials.CREDENTIALS"), null), ConnectResult.class);
    }

    /** Forgets the stored credentials. */
    public void AUZ() {
        NuU_2.AUZ_2 editor = (NuU_2.AUZ_2) aux.aUx();
        for (String name : new String[] {"EXP_DATE", "CREDENTIALS", "REQ_COUNTRY", "VERSION", "CONNECTION_TYPE"}) {
            editor.aUx.add(aux("com.anchorfree.hydrasdk.credentials." + name));
        }
        editor.aux();
    }

    /** Stores credentials fetched for request. */
    public void store(CredentialRequest request, ConnectResult credentials) {
        AUZ = request.getBrand().concat(request.getModel().concat(request.getSuffix()));
        ((NuU_2.AUZ_2) aux.aUx())
                .Aux(aux("com.anchorfree.hydrasdk.credentials.EXP_DATE"), credentials.getExpireTime())
                .aUx(aux("com.anchorfree.hydrasdk.credentials.CREDENTIALS"), Aux.toJson(credentials))
                .aUx(aux("com.anchorfree.hydrasdk.credentials.REQ_COUNTRY"), AUZ)
                .Aux(aux("com.anchorfree.hydrasdk.credentials.VERSION"), 3L)
                .aUx(aux("com.anchorfree.hydrasdk.credentials.CONNECTION_TYPE"), request.getProtocol().value)
                .aux();
    }
}
