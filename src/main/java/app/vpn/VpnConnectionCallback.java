/*
 * Handles the result of starting the VPN session from VpnSetupCallback. An error shows a short
 * toast. Success shows a toast, adds one to the countConnection counter in Prefs, opens the next
 * screen chosen by AppConfig and finishes parent.vpn.
 */
package app.vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import callbacks.ServiceCallback;

import remote.AppConfig;

import errors.VpnConnection;

import storage.Prefs;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.SecondPage;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.StartActivity;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;

public class VpnConnectionCallback implements ServiceCallback {

    public final VpnSetupCallback parent;

    public VpnConnectionCallback(VpnSetupCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(VpnConnection erro) {
        Toast.makeText(this.parent.vpn, "Error Connecting", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        Toast.makeText(this.parent.vpn, "VPN Connected", Toast.LENGTH_SHORT).show();

        // A missing key counts as 0, so the first successful connection stores 1.
        int vpnCount = Prefs.getPrefs().getInt("countConnection", 0) + 1;
        SharedPreferences.Editor preferencesEditor = Prefs.getPrefs().edit();
        preferencesEditor.putInt("countConnection", vpnCount);
        // apply writes in the background, so the new count is not yet on disk when the next screen
        // opens.
        preferencesEditor.apply();

        // firstPage wins over secondVisible. MainActivity opens only when both are false.
        if (AppConfig.firstPage) {
            Intent intent = new Intent(this.parent.vpn, StartActivity.class);
            // Adds FLAG_ACTIVITY_NEW_TASK before the start, and finish then removes the VPN screen
            // so Back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.parent.vpn.startActivity(intent);
            this.parent.vpn.finish();
        } else if (AppConfig.secondVisible) {
            Intent intent = new Intent(this.parent.vpn, SecondPage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.parent.vpn.startActivity(intent);
            this.parent.vpn.finish();
        } else {
            Intent intent = new Intent(this.parent.vpn, MainActivity.class);
            // Only the MainActivity branch passes on the extras of the launching intent, and only
            // when that intent and its extras are not null.
            if (this.parent.vpn.getIntent() != null && this.parent.vpn.getIntent().getExtras() != null) {
                intent.putExtras(this.parent.vpn.getIntent().getExtras());
            }
            this.parent.vpn.startActivity(intent);
            this.parent.vpn.finish();
        }
    }
}
