package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import storage.Prefs;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

/**
 * Applies a region tap's choice once the Audience Network interstitial is dismissed (mode 0 of
 * app.vpn.CountryClickListener; CountryPickTask is the same for the other mode).
 */
public class CountryClickHandler implements InterstitialAdHelper.DismissCallback {
    public final RegionAdapter adapter;
    public final RegionAdapter.RegionViewHolder holder;
    public final int position;

    public CountryClickHandler(RegionAdapter adapter, RegionAdapter.RegionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;

    }

    @Override
    public void onFinished() {
        adapter.listener.onCountrySelected(adapter.regions.get(position));
        // Both keys receive the country code of the row at position.
        Prefs.putString("sname", adapter.regions.get(position).getCountry());
        Prefs.putString("simage", adapter.regions.get(position).getCountry());

    }
}
