/*
 * Shows the closing page with only its native slot loaded; the four banner arguments are false and
 * empty strings.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.os.Bundle;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import remote.AppConfig;

/**
 * The thank-you page that ExitPage's Yes ends at, with its native slot; exit closes the app.
 */
public class ThirdPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_page);
        Activity_Policy.loadSlots(this, AppConfig.thirdPageNative, AppConfig.thirdPageNativeAds, AppConfig.adNativeThirdPage,
                AppConfig.facebookNativeThirdPage, false, "", "", "");
        // finishAffinity finishes this activity and every one below it in the task, so back cannot
        // return to the earlier pages.
        findViewById(R.id.exit).setOnClickListener(v -> finishAffinity());
    }
}
