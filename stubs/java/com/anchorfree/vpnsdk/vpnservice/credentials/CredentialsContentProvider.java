package com.anchorfree.vpnsdk.vpnservice.credentials;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import app.model.CredentialRequest;
import app.model.VpnProtocol;
import app.tasks.SessionState;

import bolts.Task;

import com.anchorfree.sdk.ClientKey;
import com.anchorfree.sdk.VpnClientImpl;
import com.anchorfree.sdk.FallbackConfig;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.VpnClient;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.switcher.Switcher;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import credentials.ParcelableResponse;


import java.util.ArrayList;
import java.util.List;

import meldetor.LruServerSelector;
import meldetor.SwitchableCredentialsSource;
import meldetor.TransportConnectStep;
import meldetor.TransportValidationStep;

import params.StartParams;

import response.ConnectResult;

import servers.Server;
import servers.ServerPool;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's credentials provider, through which the VPN process reaches the app's side: it
 * keeps the last start params ("store_start_params", "load_start_params") and gets credentials for a virtual
 * location through the credentials source of the transport, from the partner client of the carrier
 * ("load_credentials", "get_credentials"; see load); "preload_credentials" fetches them ahead of a start. Answers go under
 * "response", errors under "exception".
 */
public class CredentialsContentProvider extends ContentProvider {

    public static final logging.EventLogger nuY = new logging.EventLogger("CredentialsProvider");

    public static Uri aux(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".vpnsdk.credentials");
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("com.anchorfree.vpnsdk.credentials", Context.MODE_PRIVATE);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("store_start_params".equals(method)) {
            extras.setClassLoader(StartParams.class.getClassLoader());
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(extras.getParcelable("start_params"), 0);
            prefs().edit().putString("start_params", Base64.encodeToString(parcel.marshall(), 0)).commit();
            parcel.recycle();
        } else if ("load_start_params".equals(method)) {
            String stored = prefs().getString("start_params", null);
            if (stored != null) {
                byte[] bytes = Base64.decode(stored, 0);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                result.putParcelable("response", parcel.readParcelable(StartParams.class.getClassLoader()));
                parcel.recycle();
            }
        } else if ("load_credentials".equals(method) || "get_credentials".equals(method)) {
            try {
                result.putParcelable("response", load(extras));
            } catch (Exception e) {
                result.putSerializable("exception", e);
            }
        } else if ("preload_credentials".equals(method)) {
            // The credentials for the virtual location are fetched (or found cached) in the background,
            // so that the start after it finds them cached; nothing waits for them here.
            try {
                client(extras.getString("partner_carrier")).getBackend().credentials(new CredentialRequest(
                        extras.getString("virtualLocation"), "", protocol(extras.getString("server_protocol")), ""));
            } catch (Exception e) {
                result.putSerializable("exception", e);
            }
        } else {
            return super.call(method, arg, extras);
        }
        return result;
    }

    /** Orders the servers of each answer, least recently used first. */
    private final LruServerSelector selector = new LruServerSelector();

    /**
     * The credentials answer for the extras' virtual location and carrier: the credentials source of the transport
     * that serves the extras' protocol is picked by meldetor.SwitchableCredentialsSource, its remote config loaded
     * (meldetor.TransportConnectStep), the servers checked and the source asked (meldetor.TransportValidationStep,
     * app.vpn.async.SessionTask kind 7); meldetor.TransportCallback prepares the answer. Its servers come least
     * recently used first (meldetor.LruServerSelector).
     */
    private ParcelableResponse load(Bundle extras) throws Exception {
        extras.setClassLoader(ConnectionAttemptId.class.getClassLoader());
        VpnClientImpl client = client(extras.getString("partner_carrier"));
        String protocol = extras.getString("server_protocol");
        String transport = protocol != null && protocol.startsWith("openvpn") ? protocol.replace('-', '_') : "hydra";
        ConnectionAttemptId attempt = extras.containsKey("connectionAttemptId")
                ? extras.getParcelable("connectionAttemptId") : ConnectionAttemptId.NONE;
        Switcher switcher = new Switcher();
        // The session travels in the answer ("key:transport:factories") with the start's session config.
        SessionConfig config = new Gson().fromJson(extras.getString("params:session"), SessionConfig.class);
        SessionState session = new app.tasks.ProbeResult(client.clientInfo, config == null ? SessionConfig.empty() : config);
        Task<?> loaded = new SwitchableCredentialsSource(switcher.vpnConfig, Switcher.EXECUTOR, client.getBackend().aUM,
                new FallbackConfig()).fetchCredentials(transport, client.clientInfo, new ClientKey(client.clientInfo.getCarrierId()))
                .continueWithTask(new TransportConnectStep(switcher, session, false, extras, transport, attempt,
                        extras.getString("parent_caid"), protocol))
                .continueWithTask(new TransportValidationStep(switcher, transport, false, session, 0));
        loaded.waitForCompletion();
        if (loaded.isFaulted()) {
            throw loaded.getError();
        }
        ParcelableResponse answer = (ParcelableResponse) loaded.getResult();
        Gson gson = new Gson();
        List<Server> servers = new ArrayList<>();
        for (vpn.control.ConnectionInfo info : gson.fromJson(answer.vpnParams, ConnectResult.class).getServers()) {
            servers.add(new Server(info));
        }
        JsonArray ordered = new JsonArray();
        for (Server server : selector.select(new ServerPool(servers))) {
            ordered.add(gson.toJsonTree(server.info));
        }
        JsonObject params = gson.fromJson(answer.vpnParams, JsonObject.class);
        params.add("servers", ordered);
        return new ParcelableResponse(params.toString(), answer.config, answer.customParams, answer.certificate,
                answer.trackingData, answer.options);
    }

    /** The registered VPN client of this carrier. */
    private static VpnClientImpl client(String carrierId) throws PartnerApiException {
        for (VpnClient client : VpnClient.aux.values()) {
            if (client instanceof VpnClientImpl && ((VpnClientImpl) client).clientInfo.getCarrierId().equals(carrierId)) {
                return (VpnClientImpl) client;
            }
        }
        throw new PartnerApiException("NOT_AUTHORIZED", "no client for carrier " + carrierId);
    }

    private static VpnProtocol protocol(String value) {
        for (VpnProtocol protocol : VpnProtocol.values()) {
            if (protocol.value.equals(value)) {
                return protocol;
            }
        }
        return VpnProtocol.HYDRA_TCP;
    }

    @Override
    public boolean onCreate() {
        return true;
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
