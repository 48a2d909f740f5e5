/*
 * Once an AdHelper interstitial finishes, opens CountryListActivity from owner.vpn for a result
 * with request code 1200. VpnConnectCallback uses the same code when it opens the list without an
 * ad.
 */
package app.vpn;

import android.content.Intent;

import ads.AdHelper;

import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryListActivity;

public class CountryListOpener implements AdHelper.AdCallback {

    public final VpnConnectCallback owner;

    public CountryListOpener(VpnConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFinished() {
        Intent intent = new Intent(owner.vpn, CountryListActivity.class);
        owner.vpn.startActivityForResult(intent, 1200);
    }
}
