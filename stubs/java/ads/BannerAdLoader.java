package ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner and native loads (AdMob is not served): a non-empty unit id fills the
 * container with a plain "Ad" label, an empty one leaves it empty.
 */
public class BannerAdLoader {

    public static void loadBanner(Context context, ViewGroup container, String unitId) {
        fill(context, container, unitId);
    }

    public static void loadNativeAd(Context context, ViewGroup container, String unitId) {
        fill(context, container, unitId);
    }

    private static void fill(Context context, ViewGroup container, String unitId) {
        if (unitId == null || unitId.isEmpty()) {
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("Ad");
        container.removeAllViews();
        container.addView(ad);
    }
}
