package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import admanager.AdManager;
import storage.Prefs;

/**
 * Ad callback for a region tap; the adapter's listener must be a CountryListActivity, or the cast
 * throws.
 */
public class CountryClickListener implements AdManager.AdCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder holder;
    public final int i;

    public CountryClickListener(RegionAdapter adapter, RegionAdapter.RegionViewHolder holder, int i) {
        this.adapter = adapter;
        this.holder = holder;
        this.i = i;

    }

    @Override
    public void onCountrySelected() {
        RegionAdapter regionAdapter = adapter;
        ((CountryListActivity) regionAdapter.listener).selectRegion(regionAdapter.regions.get(this.holder.auX()));
        // Both keys receive the country code of the row at i.
        Prefs.putString("sname", adapter.regions.get(i).getCountry());
        Prefs.putString("simage", adapter.regions.get(i).getCountry());

    }
}
