package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

import prefs.Prefs;

/**
 * Applies a region choice once an interstitial is dismissed. It mirrors CountrySelectTask.
 */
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

        // The holder's current position picks the item for the listener. The saved position picks
        // the stored code, so the two can differ if the list shifted.
        adapter.listener.onCountrySelected((adapter.regions.get(country.getPosition())));
        Prefs.put("sname", adapter.regions.get(position).getCountry());
        Prefs.put("simage", adapter.regions.get(position).getCountry());

    }
}
