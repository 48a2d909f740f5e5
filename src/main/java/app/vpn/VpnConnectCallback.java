/*
 * Receives the login result that VpnConnectClickListener requests. When HomeVpn is ready and the
 * user is logged in, it opens CountryListActivity with request code 1200, possibly after an
 * interstitial chosen through AppConfig.countryIsInter and adModeCountry. A user who is not logged
 * in sees "Login please", and errors go to HomeVpn.showVpnError.
 */
package app.vpn;

import android.content.Intent;

import ads.BlockedAppChecker;
import ads.NetworkChecker;

import callbacks.ServiceCallback;

import ads.AdHelper;
import remote.AppConfig;

import errors.VpnConnection;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryListActivity;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

public class VpnConnectCallback implements ServiceCallback<Boolean> {

    public final HomeVpn vpn;

    public VpnConnectCallback(HomeVpn vpn) {
        this.vpn = vpn;
    }

    @Override
    public void onStateChanged(Boolean data) {
        Boolean isVpnActivated = (Boolean) data;
        // When vpn.ready is false, the result is dropped and nothing is shown.
        if (vpn.ready) {
            // Unboxing a null Boolean here would throw a NullPointerException.
            if (isVpnActivated) {

                if (AppConfig.countryIsInter) {
                    // The "admob" match ignores case. The ad is shown through AdHelper, and
                    // CountryListOpener opens the list afterwards.
                    if (AppConfig.adModeCountry.equalsIgnoreCase("admob")) {
                        if (NetworkChecker.isConnected(vpn)) {
                            AdHelper.showInterstitialAd(vpn, new CountryListOpener(this), true,
                                BlockedAppChecker.isInBlockedList(0));
                        } else {
                            // Offline, the list opens without an ad.
                            Intent intent = new Intent(vpn, CountryListActivity.class);
                            vpn.startActivityForResult(intent, 1200);
                        }
                    } else if (AppConfig.adModeCountry.equalsIgnoreCase("qureka")) {
                        Intent intent = new Intent(vpn, CountryListActivity.class);
                        vpn.startActivityForResult(intent, 1200);
                    } else {
                        // Every other mode string uses InterstitialAdHelper, and
                        // OpenCountryListCallback opens the list once the ad is dismissed.
                        if (InterstitialAdHelper.isNetworkConnected(vpn)) {
                            InterstitialAdHelper.getInstance().showInterstitial(vpn, AppConfig.countryFacebookInterId,
                                new OpenCountryListCallback(this));
                        } else {
                            Intent intent = new Intent(vpn, CountryListActivity.class);
                            vpn.startActivityForResult(intent, 1200);
                        }
                    }
                } else {
                    // Interstitials are off for this screen, so the list opens immediately.
                    Intent intent = new Intent(vpn, CountryListActivity.class);
                    vpn.startActivityForResult(intent, 1200);
                }
            } else {
                vpn.showMessage("Login please");
            }
        }
    }

    @Override
    public void onError(VpnConnection error) {
        vpn.showVpnError(error);
    }
}
