/*
 * Handles a tap on an ad row of the country list by opening AppConfig.qurekaLink from the
 * adapter's activity. The first attempt builds a custom-tab style view intent pinned to one
 * browser package. Any exception, such as no activity for that package, drops to a second intent
 * built through ExceptionIntentFactory and IntentExtrasBuilder with the same extras and no package
 * set, so any handler of the link may open it.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ads.ExceptionIntentFactory;
import ads.IntentExtrasBuilder;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import remote.AppConfig;

/**
 * Opens the Qureka link from a country-list ad row as a custom tab: Chrome when it is there, else any
 * handler of the link.
 */
public class AdBannerClickListener implements View.OnClickListener {
    /**
     * Gives access to the activity the intents are started from.
     */
    public final RegionAdapter adapter;

    public AdBannerClickListener(RegionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle extras = new Bundle();
            // A session extra that holds a null binder asks for a custom tab without a session;
            // the same bundle is also passed as start options.
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.setPackage("com.android.chrome");
            intent.setData(Uri.parse(AppConfig.qurekaLink));
            // Throws when no activity can take the pinned intent, which sends control to the catch
            // block.
            adapter.activity.startActivity(intent, extras);
        } catch (Exception e) {
            Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
            Bundle extras = IntentExtrasBuilder.putBinderAndExtra("android.support.customtabs.extra.SESSION", null,
                    intent, "android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.setData(Uri.parse(AppConfig.qurekaLink));
            // An exception from this second start is not caught here and reaches the click
            // dispatch.
            adapter.activity.startActivity(intent, extras);
        }
    }
}
