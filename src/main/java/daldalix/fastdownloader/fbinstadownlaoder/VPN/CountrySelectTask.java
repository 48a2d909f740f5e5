package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import adconfig.AdHelper;

import prefs.Prefs;

/**
 * Applies a region choice once an ad closes. It has the same body as CountryPickTask.
 */
public class CountrySelectTask implements AdHelper.AdCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder country;
    public final int position;

    public CountrySelectTask(RegionAdapter adapter, RegionAdapter.RegionViewHolder country, int position) {
        this.adapter = adapter;
        this.country = country;
        this.position = position;
    }

    @Override
    public void onAdFinished() {
        // The listener gets the item at the holder's current position, while the prefs use the
        // position captured at construction. These differ if the list changed in between.
        adapter.listener.onCountrySelected((adapter.regions.get(country.getPosition())));
        Prefs.put("sname", adapter.regions.get(position).getCountry());
        // Both keys store the country code. onStart reads "sname" back as the region.
        Prefs.put("simage", adapter.regions.get(position).getCountry());

    }
}
