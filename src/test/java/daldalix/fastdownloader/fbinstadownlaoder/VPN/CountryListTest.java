/*
 * Checks the VPN region picker. The adapter interleaves ad rows among country rows, and a tapped
 * country row finishes the activity with its code as the result and also stores it in preferences.
 * Rows of view type 0 are countries. The second test binds one holder to several regions in turn,
 * to check that a rebound row's click follows its latest binding.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Country;
import app.vpn.CountryCodes;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import storage.Prefs;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {

    @Test
    public void everyCountryIsListedBetweenTheAdRowsAndAPickReturnsItsCode() {
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.regions_recycler_view);
        RegionAdapter adapter = (RegionAdapter) list.getAdapter();
        int rows = adapter.getItemCount();
        int countries = 0;
        for (int position = 0; position < rows; position++) {
            // Counting type-0 rows must give exactly one row per known country, so no country is
            // dropped or repeated.
            countries += adapter.getItemViewType(position) == 0 ? 1 : 0;
        }
        assertEquals(CountryCodes.countries.size(), countries);
        // The list ends on a country row, not an ad row.
        assertEquals(0, adapter.getItemViewType(rows - 1));

        list.measure(0, 0);
        // A layout 20000 pixels high binds enough rows for position 4 to have a holder.
        list.layout(0, 0, 1080, 20000);
        // Position 4 comes after the first ad row: the fourth country, Singapore.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(4);
        assertEquals("Singapore", ((TextView) row.itemView.findViewById(R.id.region_title)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("sg", shadowOf(activity).getResultIntent().getStringExtra("country"));
        // The pick is also stored under "sname", so it outlives the activity.
        assertEquals("sg", Prefs.getPrefs().getString("sname", ""));
    }

    @Test
    public void aRowReboundToAnUnknownOrUnlistedCodeNoLongerPicksTheRegionItShowedBefore() {
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.regions_recycler_view);
        RegionAdapter adapter = (RegionAdapter) list.getAdapter();
        // Replaces the regions with one listed code, an empty code and an unlisted code.
        adapter.regions = List.of(new Country("sg"), new Country(""), new Country("zz"));
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int position = 1; position <= 2; position++) {
            // Binding to the valid region first means a stale click handler would pick "sg".
            // Rebinding to position 1 or 2 must stop that, so the activity stays open.
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, position);
            row.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
        }
    }
}
