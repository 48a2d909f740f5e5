/*
 * Holds a region row's adapter, holder and position until an interstitial finishes. Its onFinished
 * then passes the region at that position to the adapter's listener and saves the region's country
 * value under the sname and simage preferences. HomeVpn.onStart later reads sname back as a Locale
 * country.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

import storage.Prefs;

public class CountryPickTask implements InterstitialAdHelper.DismissCallback {


    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder country;
    public final int position;

    public CountryPickTask(RegionAdapter adapter, RegionAdapter.RegionViewHolder country, int position) {
        this.adapter = adapter;
        this.country = country;
        this.position = position;
    }

    @Override
    public void onFinished() {

        // position is the region index the row was bound with (ad rows skipped).
        adapter.listener.onCountrySelected((adapter.regions.get(position)));
        Prefs.putString("sname", adapter.regions.get(position).getCountry());
        Prefs.putString("simage", adapter.regions.get(position).getCountry());

    }
}
