/*
 * Walks the onboarding pages (policy, gender, username and interest) under Robolectric. It checks
 * that each tap finishes its page and starts the next page AppConfig turns on, that extras are
 * carried along, and that ad slots follow their mode. Each test starts from EntryFlowTest's reset
 * config, so only the fields set here are on. tap() chains pages by feeding each returned intent
 * into the next page.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;
import remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void reset() throws Exception {
        // Reuses EntryFlowTest's reset so both classes start from the same empty config.
        new EntryFlowTest().resetConfig();
    }

    private static Intent tap(Class<? extends Activity> page, Intent in, int button) {
        // The page is built with the given intent, so extras from the previous page reach it.
        Activity activity = Robolectric.buildActivity(page, in).setup().get();
        activity.findViewById(button).performClick();
        // Idling lets the click's posted work run before the finish and the next start are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pagesRunInOrderSkippingThoseTurnedOffAndForwardTheExtras() {
        AppConfig.checkGender = true;
        AppConfig.checkUsername = true;
        AppConfig.isInterAgree = true;
        AppConfig.agreeAds = "admob";
        Intent in = new Intent().putExtra("shared", "link");

        // An interstitial set for the agree page still lets the page finish and move on, and the
        // policy page then routes to gender.
        Intent gender = tap(Activity_Policy.class, in, R.id.continue_app);
        assertEquals(SelectGender.class.getName(), gender.getComponent().getClassName());
        Intent username = tap(SelectGender.class, gender, R.id.female);
        assertEquals(SelectUsername.class.getName(), username.getComponent().getClassName());
        // Username is the last page turned on, so it opens MainActivity. The "shared" extra set at
        // the start arrives there after passing through three pages.
        Intent main = tap(SelectUsername.class, username, R.id.continue_app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("link", main.getStringExtra("shared"));
    }

    @Test
    public void interestLeadsToMainWhenUsernameIsOffAndUsernameQurekaModeSkipsTheAd() {
        // With username off after the reset, interest goes straight to MainActivity.
        Intent main = tap(Sel_interest.class, new Intent(), R.id.videos);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        AppConfig.isInterUsername = true;
        // In this link mode the username page starts MainActivity directly, with no ad in between.
        AppConfig.usernameAds = "qureka";
        main = tap(SelectUsername.class, new Intent(), R.id.continue_app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void usernameWithAnotherAdNetworkLeavesOnBackAndContinuesWithoutAnAd() {
        AppConfig.backpressIsInter = true;
        AppConfig.adModeBackpress = "facebook";
        Activity username = Robolectric.buildActivity(SelectUsername.class).setup().get();
        // Back with an unhandled network mode just finishes the page.
        username.onBackPressed();
        assertTrue(username.isFinishing());

        AppConfig.isInterUsername = true;
        AppConfig.usernameAds = "facebook";
        Intent main = tap(SelectUsername.class, new Intent().putExtra("shared", "link"), R.id.continue_app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("link", main.getStringExtra("shared"));
    }

    @Test
    public void slotsFollowTheirModeAndHideWhenOff() {
        AppConfig.agreeNative = false;
        Activity off = Robolectric.buildActivity(Activity_Policy.class).setup().get();
        // With the slot off, its container is hidden entirely.
        assertEquals(View.GONE, off.findViewById(R.id.linear).getVisibility());

        AppConfig.agreeNative = true;
        AppConfig.agreePageNativeAds = "admob";
        AppConfig.adNativeAgreePage = "unit";
        Activity admob = Robolectric.buildActivity(Activity_Policy.class).setup().get();
        // An ad slot in this mode with a unit set puts exactly one view into the scroll container.
        assertEquals(1, ((android.view.ViewGroup) admob.findViewById(R.id.hscrollContainer)).getChildCount());
    }
}
