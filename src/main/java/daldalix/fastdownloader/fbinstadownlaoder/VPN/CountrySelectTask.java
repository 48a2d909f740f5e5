/*
 * Does the same country hand-off as CountryPickTask, but as the callback of AdHelper's ad flow.
 * When onAdFinished fires, the region at position goes to the adapter's listener and its country
 * value is saved under sname and simage. HomeVpn reads sname in onStart and uses "ca" when it is
 * unset.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import ads.AdHelper;

import storage.Prefs;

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
        // position is the region index the row was bound with (ad rows skipped).
        adapter.listener.onCountrySelected((adapter.regions.get(position)));
        Prefs.putString("sname", adapter.regions.get(position).getCountry());
        Prefs.putString("simage", adapter.regions.get(position).getCountry());

    }
}
