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
import app.tasks.TransportInfo;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.anchorfree.sdk.CoMR_2;
import com.anchorfree.sdk.coMY_2;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.switcher.aux_2;
import com.google.gson.Gson;

import credentials.ParcelableResponse;

import errors.VpnConnection;

import meldetor.TransportCallback;
import meldetor.TransportConfig;
import meldetor.TransportCredentials;

import params.StartParams;

import response.ConnectResult;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's credentials provider, through which the VPN process reaches the app's side: it
 * keeps the last start params ("store_start_params", "load_start_params") and gets credentials for a virtual
 * location from the partner client of the carrier ("load_credentials", "get_credentials"), the answer
 * prepared by meldetor.TransportCallback; "preload_credentials" fetches them ahead of a start. Answers go under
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
                CoMR_2 client = client(extras.getString("partner_carrier"));
                String protocol = extras.getString("server_protocol");
                Task<ConnectResult> task = client.getBackend().credentials(new CredentialRequest(
                        extras.getString("virtualLocation"), "", protocol(protocol), ""));
                TaskCompletionSource<ParcelableResponse> prepared = new TaskCompletionSource<>();
                TransportCallback callback = new TransportCallback(new aux_2(), new TransportConfig(null, protocol,
                        ConnectionAttemptId.NONE, extras.getString("parent_caid"), protocol,
                        new SessionState(client.clientInfo), extras,
                        new TransportCredentials(new TransportInfo(protocol), null)), prepared);
                Task<Void> told = task.continueWith(t -> {
                    if (t.isFaulted()) {
                        callback.onTransport(VpnConnection.cast(t.getError()));
                    } else {
                        callback.onPrepared(new ParcelableResponse(new Gson().toJson(t.getResult()), protocol,
                                new Bundle(), "", new Bundle(), new Bundle()));
                    }
                    return null;
                });
                told.waitForCompletion();
                if (told.isFaulted()) {
                    throw told.getError();
                } else if (prepared.getTask().isFaulted()) {
                    throw prepared.getTask().getError();
                }
                result.putParcelable("response", prepared.getTask().getResult());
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

    /** The registered VPN client of this carrier. */
    private static CoMR_2 client(String carrierId) throws PartnerApiException {
        for (coMY_2 client : coMY_2.aux.values()) {
            if (client instanceof CoMR_2 && ((CoMR_2) client).clientInfo.getCarrierId().equals(carrierId)) {
                return (CoMR_2) client;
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
