package com.anchorfree.vpnsdk.vpnservice.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.config.vpn.ConfigResourceResolver;
import app.config.vpn.VpnConfig;
import app.io.StreamUtils;

import com.google.gson.Gson;

import daldalix.fastdownloader.fbinstadownlaoder.R;

import java.io.IOException;

/**
 * Replaces the VPN SDK's provider of the VPN service config, shared by the app's and the VPN's processes:
 * "get_vpn_config" answers the stored config (the default one until "set_vpn_config" stores another) under
 * "vpn_config"; "reset_to_default_vpn_config" forgets the stored one. The config is kept as JSON in the
 * provider's preferences. The default config is the JSON resource that the app's manifest meta-data
 * META_DATA names (app.config.vpn.ConfigResourceResolver; without it "get_vpn_config" fails and tells the
 * defaults of raw/vpn_config).
 */
public class VpnConfigProvider extends ContentProvider {

    public static final logging.EventLogger nuY = new logging.EventLogger("VpnConfigProvider");

    private static final String KEY = "vpn_config";
    public static final String META_DATA = "com.anchorfree.vpnsdk.vpn_config";

    /** The provider's address in the app of context. */
    public static Uri aux(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".vpnsdk.vpn_config");
    }

    /** The same as aux(context) (the name app.tasks.MaintenanceTask uses). */
    public static Uri getUri(Context context) {
        return aux(context);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("com.anchorfree.vpnsdk.vpn_config", Context.MODE_PRIVATE);
    }

    private VpnConfig defaults() {
        int resource = ConfigResourceResolver.getConfigValue(getContext(), META_DATA, R.raw.vpn_config);
        try {
            return new Gson().fromJson(StreamUtils.readToString(getContext().getResources().openRawResource(resource)),
                    VpnConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("get_vpn_config".equals(method)) {
            String stored = prefs().getString(KEY, null);
            result.putParcelable(KEY, stored == null ? defaults() : new Gson().fromJson(stored, VpnConfig.class));
        } else if ("set_vpn_config".equals(method)) {
            extras.setClassLoader(VpnConfig.class.getClassLoader());
            VpnConfig config = extras.getParcelable(KEY);
            prefs().edit().putString(KEY, new Gson().toJson(config)).commit();
            nuY.debug(null, "stored %s", config);
        } else if ("reset_to_default_vpn_config".equals(method)) {
            prefs().edit().remove(KEY).commit();
            nuY.debug(null, "reset to the default config");
        } else {
            return super.call(method, arg, extras);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
