/*
 * Dismiss callback for InterstitialAdHelper. When the ad is done, it opens CountryListActivity
 * from owner.vpn with request code 1200, which matches CountryListOpener on the AdHelper path.
 */
package app.vpn;

import android.content.Intent;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryListActivity;

public class OpenCountryListCallback implements InterstitialAdHelper.DismissCallback {

    public final VpnConnectCallback owner;

    public OpenCountryListCallback(VpnConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        Intent intent = new Intent(owner.vpn, CountryListActivity.class);
        owner.vpn.startActivityForResult(intent, 1200);
    }
}
