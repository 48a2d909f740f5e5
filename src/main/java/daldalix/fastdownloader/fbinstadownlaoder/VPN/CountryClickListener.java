package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import ads.AdHelper;
import storage.Prefs;

/**
 * Ad callback for a region tap; the adapter's listener must be a CountryListActivity, or the cast
 * throws.
 */
public class CountryClickListener implements AdHelper.AdCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder holder;
    public final int i;

    public CountryClickListener(RegionAdapter adapter, RegionAdapter.RegionViewHolder holder, int i) {
        this.adapter = adapter;
        this.holder = holder;
        this.i = i;

    }

    @Override
    public void onAdFinished() {
        adapter.listener.onCountrySelected(adapter.regions.get(i));
        // Both keys receive the country code of the row at i.
        Prefs.putString("sname", adapter.regions.get(i).getCountry());
        Prefs.putString("simage", adapter.regions.get(i).getCountry());

    }
}
