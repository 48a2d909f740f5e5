/*
 * Runnable that fills the VPN screen's country card with the stored country name and the flag
 * drawable named after the country code.
 */
package androidx.appcompat.widget;

import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.VpnConnectCallback;

/**
 * Runs on the UI thread once the connected country is known: the card shows the country's name and
 * flag.
 */
public final class ConnectedCountryCard implements Runnable {
    public final VpnConnectCallback callback;

    public ConnectedCountryCard(VpnConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HomeVpn vpn = callback.owner;
        vpn.txt_country.setText(vpn.countryName);
        // getIdentifier returns 0 when no drawable matches; for example, code "de" looks up
        // drawable/de in the app's own package.
        vpn.ib_country_flag.setImageResource(vpn.getResources().getIdentifier("drawable/" + vpn.countryCode, "drawable", vpn.getPackageName()));
    }
}
