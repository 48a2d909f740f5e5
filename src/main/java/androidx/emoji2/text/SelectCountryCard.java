/*
 * Runnable that resets the VPN screen's country card to the prompt text and the placeholder flag
 * image.
 */
package androidx.emoji2.text;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.VpnConnectCallback;

/**
 * Runs on the UI thread when the connected country can't be had: the card asks for a country.
 */
public final class SelectCountryCard implements Runnable {
    public final VpnConnectCallback callback;

    public SelectCountryCard(VpnConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback's owner is the HomeVpn screen whose views change here; since it touches
        // views, it has to run on the UI thread.
        HomeVpn vpn = callback.owner;
        vpn.txt_country.setText(R.string.select_country);
        vpn.ib_country_flag.setImageResource(R.drawable.select_flag_image);
    }
}
