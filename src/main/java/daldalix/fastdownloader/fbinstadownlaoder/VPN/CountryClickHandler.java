package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import storage.Prefs;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

/**
 * Runs once the interstitial is dismissed; the adapter's listener must be a CountryListActivity,
 * or the cast in onFinished throws.
 */
public class CountryClickHandler implements InterstitialAdHelper.DismissCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder holder;
    public final int i;

    public CountryClickHandler(RegionAdapter adapter, RegionAdapter.RegionViewHolder holder, int i) {
        this.adapter = adapter;
        this.holder = holder;
        this.i = i;

    }

    @Override
    public void onFinished() {
        adapter.listener.onCountrySelected(adapter.regions.get(i));
        // Both keys receive the country code of the row at i.
        Prefs.putString("sname", adapter.regions.get(i).getCountry());
        Prefs.putString("simage", adapter.regions.get(i).getCountry());

    }
}
