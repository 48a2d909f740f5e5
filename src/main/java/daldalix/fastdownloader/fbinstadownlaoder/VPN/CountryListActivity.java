/*
 * Lists CountryCodes.countries in a RecyclerView and serves as the adapter's selection listener,
 * so a pick ends the activity with the chosen country code as its result.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Country;
import app.vpn.CountryCodes;
import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * The country list that HomeVpn opens for request 1200: CountryCodes' countries through RegionAdapter.
 * A pick returns RESULT_OK with the country code in the "country" extra.
 */
public class CountryListActivity extends Activity implements RegionAdapter.RegionSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // The activity fills both constructor arguments; the adapter's activity and listener are
        // what AdBannerClickListener and CountryAdCallback use.
        RegionAdapter adapter = new RegionAdapter(this, this);
        // The adapter gets the CountryCodes list itself, not a copy, so a change to either shows
        // in both.
        adapter.regions = CountryCodes.countries;
        RecyclerView list = findViewById(R.id.regions_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onCountrySelected(Country country) {
        // Backing out without a pick leaves the default RESULT_CANCELED and no "country" extra.
        setResult(RESULT_OK, new Intent().putExtra("country", country.getCountry()));
        finish();
    }
}
