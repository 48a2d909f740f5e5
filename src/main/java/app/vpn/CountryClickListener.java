/*
 * Handles a tap on a country row of RegionAdapter. Depending on AppConfig flags and network state,
 * it either shows an interstitial whose callback finishes the selection later, or selects the
 * country at once. An immediate selection notifies owner.listener with owner.regions.get(position)
 * and stores the country name in Prefs under "sname" and "simage".
 */
package app.vpn;

import android.util.Log;
import android.view.View;

import ads.BlockedAppChecker;
import ads.NetworkChecker;

import app.model.Country;

import ads.AdHelper;
import remote.AppConfig;

import storage.Prefs;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryClickHandler;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryPickTask;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.CountrySelectTask;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.RegionAdapter;

public final class CountryClickListener implements View.OnClickListener {

    /**
     * Mode 0 uses VPN.CountryAdCallback and CountryClickHandler for the ad result. Any other mode uses
     * CountrySelectTask and CountryPickTask. The non-ad paths are identical.
     */
    public final int mode;
    /**
     * Supplies the activity used for ads, the selection listener and the regions list.
     */
    public final RegionAdapter owner;
    public final RegionAdapter.RegionViewHolder item;
    /**
     * Index into owner.regions, fixed when the listener is built. It must still point at the row
     * when the tap arrives.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case 0:
                Log.e("fff", "sa");

                // With interstitials turned off, the country is chosen immediately with no ad.
                if (AppConfig.countryclickIsInter) {
                    // The match ignores case, so "AdMob" also takes the AdHelper path. Any other
                    // value takes the InterstitialAdHelper path. A null mode string throws a
                    // NullPointerException.
                    if (AppConfig.adModeCountryclick.equalsIgnoreCase("admob")) {
                        if (NetworkChecker.isConnected(owner.activity)) {
                            // The selection waits for CountryAdCallback, which is built from the
                            // same owner, row and position.
                            AdHelper.showInterstitialAd(owner.activity,
                                new daldalix.fastdownloader.fbinstadownlaoder.VPN.CountryAdCallback(
                                    owner,
                                    item,
                                    position
                                ), true,
                                BlockedAppChecker.isInBlockedList(0));
                        } else {
                            // With no network no ad can load, so the country is selected directly
                            // and the user is not left waiting.
                            RegionAdapter.RegionSelectListener listener = owner.listener;
                            Country country = owner.regions.get(position);
                            listener.onCountrySelected(country);
                            Prefs.putString("sname", owner.regions.get(position).getCountry());
                            Prefs.putString("simage", owner.regions.get(position).getCountry());
                        }
                    } else {
                        // Uses the connectivity check from InterstitialAdHelper and the
                        // interstitial id configured for the country click.
                        if (InterstitialAdHelper.isNetworkConnected(owner.activity)) {
                            InterstitialAdHelper.getInstance().showInterstitial(owner.activity, AppConfig.countryclickFacebookInterId, new CountryClickHandler(owner, item, position));
                        } else {
                            RegionAdapter.RegionSelectListener listener = owner.listener;
                            Country country = owner.regions.get(position);
                            listener.onCountrySelected(country);
                            Prefs.putString("sname", owner.regions.get(position).getCountry());
                            Prefs.putString("simage", owner.regions.get(position).getCountry());
                        }
                    }
                } else {
                    // Ads are disabled for the country click: select and store at once.
                    RegionAdapter.RegionSelectListener listener = owner.listener;
                    Country country = owner.regions.get(position);
                    listener.onCountrySelected(country);
                    Prefs.putString("sname", owner.regions.get(position).getCountry());
                    Prefs.putString("simage", owner.regions.get(position).getCountry());
                }
                break;
            // Any mode other than 0 follows the same choices, but the ad result goes to
            // CountrySelectTask or CountryPickTask.
            default:
                Log.e("fff", "sa");

                if (AppConfig.countryclickIsInter) {
                    if (AppConfig.adModeCountryclick.equalsIgnoreCase("admob")) {
                        if (NetworkChecker.isConnected(owner.activity)) {
                            // The selection is deferred to CountrySelectTask, built from the same
                            // owner, row and position.
                            AdHelper.showInterstitialAd(owner.activity,
                                new CountrySelectTask(
                                    owner,
                                    item,
                                    position
                                ), true,
                                BlockedAppChecker.isInBlockedList(0));
                        } else {
                            // Offline fallback: select immediately, as in mode 0.
                            RegionAdapter.RegionSelectListener listener = owner.listener;
                            Country country = owner.regions.get(position);
                            listener.onCountrySelected(country);
                            Prefs.putString("sname", owner.regions.get(position).getCountry());
                            Prefs.putString("simage", owner.regions.get(position).getCountry());
                        }
                    } else {
                        if (InterstitialAdHelper.isNetworkConnected(owner.activity)) {
                            // CountryPickTask receives the dismissal and carries the same owner,
                            // row and position.
                            InterstitialAdHelper.getInstance().showInterstitial(owner.activity, AppConfig.countryclickFacebookInterId, new CountryPickTask(owner, item, position));
                        } else {
                            RegionAdapter.RegionSelectListener listener = owner.listener;
                            Country country = owner.regions.get(position);
                            listener.onCountrySelected(country);
                            Prefs.putString("sname", owner.regions.get(position).getCountry());
                            Prefs.putString("simage", owner.regions.get(position).getCountry());
                        }
                    }
                } else {
                    // Ads are disabled: the selection happens directly.
                    RegionAdapter.RegionSelectListener listener = owner.listener;
                    Country country = owner.regions.get(position);
                    listener.onCountrySelected(country);
                    Prefs.putString("sname", owner.regions.get(position).getCountry());
                    Prefs.putString("simage", owner.regions.get(position).getCountry());
                }
                break;
        }
    }

    /**
     * mode comes last and only chooses the callback classes. owner, item and position are kept as
     * given.
     */
    public CountryClickListener(
        RegionAdapter owner,
        RegionAdapter.RegionViewHolder item,
        int position,
        int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
}
