/*
 * Shows the VPN regions in a RecyclerView, with a native ad row at every third position from 3 on.
 * getItemViewType marks those positions as type 1 and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder maps each region position back to an index into regions, fills in the
 * country name and flag, and chooses how a tap is handled. Ad rows are kept in adHolder and filled
 * by whichever ad network AppConfig names. Taps go to CountryClickListener, and the chosen Country
 * later reaches RegionSelectListener through CountryClickHandler.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import remote.AppConfig;
import ads.AdHelper;
import ads.BannerAdLoader;
import app.vpn.CountryClickListener;
import app.model.Country;
import storage.Prefs;

import java.util.List;
import java.util.Locale;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class RegionAdapter extends RecyclerView.Adapter {
    /**
     * Holds the ad row bound most recently; the ad-loading part of onBindViewHolder reads it
     * during the same call.
     */
    public AdViewHolder adHolder;
    /**
     * The constructor does not set this list, so it must be assigned before the adapter is
     * attached, because getItemCount reads its size.
     */
    public List<Country> regions;
    /**
     * CountryClickHandler calls this with the picked Country once the interstitial is dismissed.
     */
    public RegionSelectListener listener;
    public Activity activity;

    public RegionAdapter(Activity activity, RegionSelectListener regionSelectListener) {
        this.listener = regionSelectListener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for both row types because AdViewHolder extends RegionViewHolder.
        RegionViewHolder viewHolder = (RegionViewHolder) holder;

        try {
            if (viewHolder.getItemViewType() == 1) {
                this.adHolder = (AdViewHolder) viewHolder;
            } else {
                // Ad rows sit at every third position, so the region index skips the ones before.
                position = position - position / 3;
                Country country = regions.get(position);
                // With an empty language and the two-letter code as the country, getDisplayCountry
                // gives the country's name in the device's default language.
                Locale currentLocale = new Locale("", regions.get(position).getCountry());
                if (country.getCountry() == null || country.getCountry().equals("")) {
                    viewHolder.titleView.setText("Unknown Server");
                    viewHolder.flagImage.setImageResource(R.drawable.select_flag_image);
                    viewHolder.disableInteraction();
                    // A recycled row drops the click listener of the region it showed before.
                    viewHolder.itemView.setOnClickListener(null);
                } else {
                    viewHolder.titleView.setText(currentLocale.getDisplayCountry());
                    String mDrawableName = regions.get(position).getCountry().toLowerCase();
                    // The lower-cased code is used as a drawable name, so the code "de" loads
                    // drawable/de. getIdentifier returns 0 when no drawable has that name.
                    viewHolder.flagImage.setImageResource(activity.getResources().getIdentifier("drawable/" + mDrawableName, "drawable", activity.getPackageName()));

                    // When the "appFailure" flag is set, any row with a country code is tappable
                    // in mode 0. Otherwise only the listed codes get mode 1, and all other codes
                    // get no click listener. The lock overlay is hidden in all three branches.
                    if (Prefs.getPrefs().getBoolean("appFailure", false)) {
                        viewHolder.lockLayout.setVisibility(View.GONE);
                        viewHolder.itemView.setOnClickListener(new CountryClickListener(this, viewHolder, position, 0));
                    } else if (country.getCountry().equals("ca")
                            || country.getCountry().equals("us")
                            || country.getCountry().equals("gb")


                            || country.getCountry().equals("sg")

                            || country.getCountry().equals("in")
                            || country.getCountry().equals("id")


                            || country.getCountry().equals("de")
                            || country.getCountry().equals("no")
                            || country.getCountry().equals("hk")
                            || country.getCountry().equals("ru")
                            || country.getCountry().equals("id")
                            || country.getCountry().equals("jp")
                            || country.getCountry().equals("dk")
                            || country.getCountry().equals("ua")
                            || country.getCountry().equals("fr")
                            || country.getCountry().equals("br")
                            || country.getCountry().equals("se")
                            || country.getCountry().equals("ie")
                            || country.getCountry().equals("ch")
                            || country.getCountry().equals("it")
                            || country.getCountry().equals("mx")
                            || country.getCountry().equals("es")
                            || country.getCountry().equals("ar")
                            || country.getCountry().equals("au")
                            || country.getCountry().equals("cz")
                            || country.getCountry().equals("ro")
                            || country.getCountry().equals("tr")
                            || country.getCountry().equals("nl")
                    ) {

                        viewHolder.lockLayout.setVisibility(View.GONE);
                        viewHolder.itemView.setOnClickListener(new CountryClickListener(this, viewHolder, position, 1));
                    } else {
                        viewHolder.lockLayout.setVisibility(View.GONE);
                        viewHolder.itemView.setOnClickListener(null);
                    }


                }
                // Region rows end here, so the ad code below runs only for type 1 rows.
                return;
            }
        } catch (Exception ez) {
            // Any failure while binding a row is logged, and the row keeps whatever it showed
            // before.
            ez.printStackTrace();
            return;
        }

        try {
            if (AppConfig.countryNativeDisplay) {
                if (AppConfig.adModeNativeCountry.equalsIgnoreCase("admob")) {
                    // The mode is compared without case. "admob" and "qureka" choose those paths,
                    // and any other value falls through to the Audience Network native ad, which
                    // also gets a border background.
                    BannerAdLoader.loadNativeAd(this.activity, this.adHolder.admobContainer, AppConfig.countryAdmobNativeId);
                } else if (AppConfig.adModeNativeCountry.equalsIgnoreCase("qureka")) {
                    this.adHolder.qurekaBanner.setVisibility(View.VISIBLE);

                } else {
                    this.adHolder.scrollContainer.setBackgroundResource(R.drawable.blackborder);

                    AdHelper.loadNativeAd(this.activity, this.adHolder.fbNativeAd, AppConfig.countryFacebookNativeId);
                }
            }

            // The banner click listener is set even when countryNativeDisplay is off, and any
            // exception in this block is swallowed.
            this.adHolder.qurekaBanner.setOnClickListener(new AdBannerClickListener(this));
        } catch (Exception ignored) {
        }
    }

    // Every third position after the first shows a native ad.
    @Override
    public int getItemViewType(int i) {
        // The i <= 0 test is needed because 0 % 3 is 0, and without it the first row would become
        // an ad.
        if (i <= 0 || i % 3 != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        // Only type 0 gets the region layout, so any other type value inflates the ad layout.
        if (i == 0) {
            return new RegionViewHolder(LayoutInflater.from(vg.getContext()).inflate(R.layout.region_list_item, vg, false));
        }
        return new AdViewHolder(LayoutInflater.from(vg.getContext()).inflate(R.layout.list_item_native_ad, vg, false));
    }

    @Override
    public int getItemCount() {
        // One ad row after every two regions from position 3 on, only above three regions and never
        // last. For example, 10 regions give 14 items and 3 regions give 3.
        return this.regions.size() + ((this.regions.size() <= 0 || this.regions.size() <= 3) ? 0 : (this.regions.size() - 2) / 2);
    }

    /**
     * Gets the region the user picked.
     */
    public interface RegionSelectListener {
        void onCountrySelected(Country country);
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ImageView flagImage;

        public LinearLayout container;
        public ImageView signalImage;
        public RelativeLayout lockLayout;

        public RegionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.region_title);
            flagImage = view.findViewById(R.id.region_image);
            container = view.findViewById(R.id.lin);
            signalImage = view.findViewById(R.id.region_signal_image);
            lockLayout = view.findViewById(R.id.rl_lock);
        }

        /**
         * Applied only to "Unknown Server" rows. It makes the child views neither clickable nor
         * focusable, so they do not take taps meant for the row.
         */
        public void disableInteraction() {
            this.titleView.setClickable(false);
            this.flagImage.setClickable(false);
            this.container.setClickable(false);
            this.signalImage.setClickable(false);
            this.titleView.setFocusable(false);
            this.flagImage.setFocusable(false);
            this.container.setFocusable(false);
            this.signalImage.setFocusable(false);
        }
    }

    /**
     * An inner class, so each instance keeps a reference to its RegionAdapter. Its ad views are
     * looked up in the native-ad layout on top of the region fields set by the superclass.
     */
    public class AdViewHolder extends RegionViewHolder {
        public ShimmerFrameLayout qurekaBanner = null;
        public FrameLayout admobContainer = null;
        public NativeAdLayout fbNativeAd = null;
        public RelativeLayout scrollContainer = null;

        public AdViewHolder(View view) {
            super(view);
            // ADS Related Elements
            this.scrollContainer = view.findViewById(R.id.hscrollContainer);
            this.admobContainer = view.findViewById(R.id.admob_native);
            this.fbNativeAd = view.findViewById(R.id.fb_native);
            this.qurekaBanner = view.findViewById(R.id.qureka_banner);
        }
    }
}
