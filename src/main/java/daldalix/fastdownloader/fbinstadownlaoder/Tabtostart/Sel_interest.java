/*
 * Shows the interest page and fills its ad slots from the interest-page settings of AppConfig.
 * Both choice buttons share one listener, so the choice itself is never recorded. Either tap calls
 * Activity_Policy.next with page number 3 and the interest interstitial settings.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import remote.AppConfig;

/**
 * Onboarding page 3: the interest choice. Either choice leads on as Activity_Policy.next says.
 */
public class Sel_interest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // The slot loader takes the native switch, native ad values and ids first, then the banner
        // switch, banner mode and two banner ids, in that order.
        Activity_Policy.loadSlots(this, AppConfig.interestNative, AppConfig.interestPageNativeAds, AppConfig.adNativeInterestPage,
                AppConfig.facebookNativeInterestPage, AppConfig.interestBannerDisplay, AppConfig.adModeBannerInterest,
                AppConfig.interestAdmobBannerId, AppConfig.interestFacebookBannerId);
        // Built once and reused, so the videos and photos buttons lead to exactly the same next
        // step.
        View.OnClickListener choose = v -> Activity_Policy.next(this, 3, AppConfig.isInterInterest, AppConfig.interestAds);
        findViewById(R.id.videos).setOnClickListener(choose);
        findViewById(R.id.photos).setOnClickListener(choose);
    }
}
