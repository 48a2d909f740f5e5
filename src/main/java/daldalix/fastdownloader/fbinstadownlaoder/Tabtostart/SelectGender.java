/*
 * Shows the gender page and fills its ad slots from the gender-page settings of AppConfig. Both
 * buttons share one listener, so which one is tapped is not kept. Either tap calls
 * Activity_Policy.next with page number 2 and the gender interstitial settings.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import remote.AppConfig;

/**
 * Onboarding page 2: the gender choice. Either choice leads on as Activity_Policy.next says.
 */
public class SelectGender extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        // The arguments follow the same order as on the other onboarding pages: native switch,
        // native values and ids, then banner switch, mode and two banner ids.
        Activity_Policy.loadSlots(this, AppConfig.genderNative, AppConfig.genderPageNativeAds, AppConfig.adNativeGenderPage,
                AppConfig.facebookNativeGenderPage, AppConfig.genderBannerDisplay, AppConfig.adModeBannerGender,
                AppConfig.genderAdmobBannerId, AppConfig.genderFacebookBannerId);
        // Shared by male and female, so both taps lead the same way.
        View.OnClickListener choose = v -> Activity_Policy.next(this, 2, AppConfig.isInterGender, AppConfig.genderAds);
        findViewById(R.id.male).setOnClickListener(choose);
        findViewById(R.id.female).setOnClickListener(choose);
    }
}
