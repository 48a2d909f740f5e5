package com.anchorfree.sdk;

import android.content.Context;

import app.model.CallbackData;

import com.google.gson.Gson;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's remote config store of one carrier (Aux, also named carrier): the last
 * /user/remoteConfig answer, kept as JSON under the carrier's "pref:config:remote" key of the store aUx
 * (app.vpn.async.SuspendTask k5 writes it with the time under "pref:config:remote:time:", SettingsCallable k2
 * clears both).
 */
public class RemoteConfigRepository {

    public static final EventLogger auX = new EventLogger("RemoteConfigRepository");
    /** The same logger (MaintenanceTask's name for it). */
    public static final EventLogger LOG = auX;
    /** How long a stored config counts as fresh, in ms (the loaders' max age on a refresh). */
    public static final long CACHE_TIME = TimeUnit.HOURS.toMillis(1);

    public final Context context;
    public final ConnectionStateStore aUx;
    public final String Aux;
    /** The same carrier id (MaintenanceTask's name for it). */
    public final String carrier;
    public final Gson aux = new Gson();
    /** Where the store's edits run. */
    public final Executor executor = bolts.Task.BACKGROUND_EXECUTOR;

    public RemoteConfigRepository(Context context, ConnectionStateStore store, String carrier) {
        this.context = context;
        this.aUx = store;
        this.Aux = carrier;
        this.carrier = carrier;
    }

    /** The stored config of the carrier, or null when none is stored or it cannot be read. */
    public CallbackData Aux() {
        String stored = aUx.aux.getString(aUx.aux(Aux, "pref:config:remote"), null);
        if (stored == null) {
            return null;
        }
        try {
            return aux.fromJson(stored, CallbackData.class);
        } catch (RuntimeException e) {
            auX.error(e, "stored config of carrier " + Aux);
            return null;
        }
    }

    /** When the config was stored (ms), 0 when never. */
    public long storedAt() {
        return aUx.aux.getLong(aUx.aux(Aux, "pref:config:remote:time:"), 0L);
    }
}
