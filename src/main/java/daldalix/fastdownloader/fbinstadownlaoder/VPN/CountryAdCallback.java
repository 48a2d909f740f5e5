/*
 * Keeps the adapter, row holder and position of a tapped region so that, once the interstitial has
 * finished, onAdFinished can hand that region to the adapter's listener and store its country code
 * in Prefs.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import ads.AdHelper;
import storage.Prefs;

/**
 * Applies a region tap's choice once the AdMob interstitial is done (mode 0 of
 * app.vpn.CountryClickListener; CountrySelectTask is the same for the other mode).
 */
public class CountryAdCallback implements AdHelper.AdCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder holder;
    public final int position;

    public CountryAdCallback(RegionAdapter adapter, RegionAdapter.RegionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;

    }

    @Override
    public void onAdFinished() {
        // position indexes adapter.regions as it is when the ad ends, so the list must keep its
        // order until then. The listener runs first; in CountryListActivity it calls finish, which
        // does not stop the two writes below.
        adapter.listener.onCountrySelected(adapter.regions.get(position));
        // Both keys receive the country code of the row at position.
        Prefs.putString("sname", adapter.regions.get(position).getCountry());
        Prefs.putString("simage", adapter.regions.get(position).getCountry());

    }
}
