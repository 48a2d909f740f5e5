package com.anchorfree.vpnsdk.vpnservice;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import bolts.TaskCompletionSource;

import errors.BundleHolder;

/**
 * Replaces the VPN SDK's permission activity: it asks the system for the VPN permission and completes NUT
 * when granted, or fails it when the user refuses.
 */
public class StartVPNServiceShadowActivity extends Activity {

    /** The pending permission request; a new one for each request. */
    public static volatile TaskCompletionSource<Void> NUT = new TaskCompletionSource<>();

    /**
     * Starts the activity from context for a new permission request; the task ends when the permission is
     * granted or refused, or is cancelled when token is. A permission the system holds already is granted at once.
     */
    public static bolts.Task<Void> aUx(android.content.Context context, bolts.CancellationToken token) {
        TaskCompletionSource<Void> request = new TaskCompletionSource<>();
        NUT = request;
        if (VpnService.prepare(context) == null) {
            request.setResult(null);
            return request.getTask();
        }
        if (token != null) {
            token.register(request::trySetCancelled);
        }
        context.startActivity(new Intent(context, StartVPNServiceShadowActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return request.getTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = VpnService.prepare(this);
        if (request == null) {
            NUT.trySetResult(null);
            finish();
        } else {
            startActivityForResult(request, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            NUT.trySetResult(null);
        } else {
            NUT.trySetError(new BundleHolder("User canceled to grant vpn permissions"));
        }
        finish();
    }
}
