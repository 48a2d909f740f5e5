/*
 * Tests GalleryActivity, and the gallery button on MainActivity, on a plain Application. Files are
 * created in the DownloadManager folder and read back through the list of the SavedFilesFragment
 * that the pager currently shows. The tests cover refresh on resume and on a pull gesture, a tab
 * interstitial that holds back the page switch, a timed popup whose close opens the quiz link, and
 * back-press routes per ad network. config() turns every ad path off before each test, so each
 * test turns on only what it checks.
 */
package daldalix.fastdownloader.fbinstadownlaoder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import app.download.DownloadManager;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import fragments.SavedFilesFragment;
import remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    @Before
    public void config() {
        // Every ad switch is turned off, because these AppConfig fields are static and keep what
        // earlier tests set.
        AppConfig.isInterGallery = false;
        AppConfig.icGalleryAds = "";
        AppConfig.isInterTabClick = false;
        AppConfig.icTabClickAds = "";
        AppConfig.timeInterQureka = false;
        AppConfig.backpressIsInter = false;
        AppConfig.adModeBackpress = "";
        // A fixed link, so the intent data a popup or back press starts can be compared with it.
        AppConfig.qurekaLink = "https://quiz.example/";
    }

    private void save(String... names) throws Exception {
        for (String name : names) {
            // createNewFile must return true, so a name already in the folder fails the test
            // instead of passing silently.
            assertTrue(new File(DownloadManager.getFolder(app), name).createNewFile());
        }
    }

    private SavedFilesFragment shown(GalleryActivity gallery) {
        // The looper is idled first so pending fragment transactions commit. The tag
        // "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives its
        // fragments.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = gallery.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewpagergallery + ":" + gallery.viewPager.getCurrentItem());
        return (SavedFilesFragment) shown;
    }

    private List<String> listed(GalleryActivity gallery) {
        // The list is kept in a field so a test can click an item of the tab it last listed.
        list = shown(gallery).listView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Pulls the shown tab down as a finger would, then lets a second of frames pass. The spinner
     * learns that its animation ended only when drawn (Robolectric's own stepping never tells it),
     * so view animations run for real and the layout is drawn as a frame would, with its time.
     */
    private SwipeRefreshLayout pull(GalleryActivity gallery) {
        SwipeRefreshLayout layout = shown(gallery).swipeRefreshLayout;
        // All four events share one timestamp. The finger goes down at y 20, drags to 120 and then
        // 400, and lifts at 400, with x fixed at 50.
        long now = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        // The bitmap takes the layout's measured size, so the layout must already be laid out with
        // a non-zero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        ShadowView.setUseRealViewAnimations(true);
        try {
            for (int[] move : moves) {
                layout.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 50, move[1], 0));
            }
            // 60 frames of 16 ms make about one second. Each frame's drawing time is set to the
            // advanced clock so the spinner's animation sees the time pass.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                ReflectionHelpers.setField(ReflectionHelpers.getField(layout, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                layout.draw(canvas);
            }
        } finally {
            // The real-animation flag is static, so it is reset even when a step throws.
            ShadowView.setUseRealViewAnimations(false);
        }
        return layout;
    }

    private Intent nextStarted() {
        // Idling first lets starts posted to the main looper happen. The start is read through the
        // application, so it does not matter which activity made it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainPageOpensTheGalleryAfterTheGalleryAd() {
        // The AdMob gallery ad runs first and the gallery still opens; the Facebook placement
        // below must do the same.
        AppConfig.isInterGallery = true;
        AppConfig.icGalleryAds = "admob";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppConfig.icGalleryAds = "facebook";
        AppConfig.facebookInterIcGallery = "gallery_placement";
        main.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstTabListsTheSavedVideosAgainOnEachResume() throws Exception {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        assertEquals(0, controller.get().viewPager.getCurrentItem());
        // An empty folder gives an empty list on the first tab.
        assertEquals(List.of(), listed(controller.get()));

        // Of the four files saved after setup, the first tab lists only the .mp4 file, and only
        // after a pause and resume.
        save("snackvideo_1.mp4", "clip_720.mp3", "instastory_9.png", "Aparat_2.jpg");
        controller.pause().resume();
        assertEquals(List.of("snackvideo_1.mp4"), listed(controller.get()));
    }

    @Test
    public void pullOnTheVideosAndPhotosTabsListsNewFilesAndStopsTheSpinner() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // An upper-case extension still counts as a video; the file shows only after the pull.
        save("TRIP.MP4");
        assertEquals(List.of(), listed(gallery));
        assertFalse(pull(gallery).isRefreshing());
        assertEquals(List.of("TRIP.MP4"), listed(gallery));

        // Tab 1 lists images, such as Beach.JPG below, with an upper-case extension.
        gallery.tabLayout.getTabAt(1).select();
        assertEquals(List.of(), listed(gallery));
        save("Beach.JPG");
        assertFalse(pull(gallery).isRefreshing());
        assertEquals(List.of("Beach.JPG"), listed(gallery));
    }

    @Test
    public void tabsListTheirKindsAfterTheTabAd() throws Exception {
        save("snackvideo_1.mp4", "clip_720.mp3", "instastory_9.png", "Aparat_2.jpg");
        AppConfig.isInterTabClick = true;
        AppConfig.icTabClickAds = "admob";
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        // With the AdMob tab ad on, selecting tab 3 leaves the pager on 0. The ad completes during
        // the looper idle inside listed(), after which the pager is on 3, the tab that lists the
        // .mp3.
        gallery.tabLayout.getTabAt(3).select();
        // The pager waits for the ad to finish.
        assertEquals(0, gallery.viewPager.getCurrentItem());
        assertEquals(List.of("clip_720.mp3"), listed(gallery));
        assertEquals(3, gallery.viewPager.getCurrentItem());

        // With the ad off, the later selections switch pages at once.
        AppConfig.isInterTabClick = false;
        gallery.tabLayout.getTabAt(1).select();
        assertEquals(List.of("Aparat_2.jpg"), listed(gallery));
        gallery.tabLayout.getTabAt(2).select();
        assertEquals(List.of("instastory_9.png"), listed(gallery));

        // A picture opens in the full-image view.
        list.performItemClick(null, 0, 0);
        Intent opened = nextStarted();
        assertEquals(FullImageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("image").endsWith("/instastory_9.png"));
    }

    @Test
    public void timedPopupShowsOnceAndItsCloseOpensTheLink() {
        AppConfig.timeInterQureka = true;
        // The delay is a string of milliseconds; the popup is due after 3000 ms of looper time.
        AppConfig.timerInter = "3000";
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        // A second resume posts a second popup task; only one popup shows.
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Only one of the two posted popup tasks shows a dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Closing the popup dismisses it and starts an intent whose data is qurekaLink.
        popup.findViewById(R.id.close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(AppConfig.qurekaLink, nextStarted().getDataString());
    }

    @Test
    public void leavingBeforeThePopupDelayShowsNoPopupAndAResumeShowsItAfterTheDelay() {
        AppConfig.timeInterQureka = true;
        AppConfig.timerInter = "3000";
        // An activity destroyed before the delay shows no popup when the delay passes.
        Robolectric.buildActivity(GalleryActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        // A paused activity shows nothing during the delay. After resume the full 3000 ms must
        // pass again before the popup shows.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(ShadowDialog.getLatestDialog());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFollowsItsAdNetwork() {
        AppConfig.backpressIsInter = true;
        AppConfig.adModeBackpress = "admob";
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // With AdMob, the activity is still open right after back and finishes only once the
        // looper runs the ad's completion.
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());

        AppConfig.adModeBackpress = "qureka";
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // With Qureka, back finishes at once and opens the quiz link.
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(AppConfig.qurekaLink, nextStarted().getDataString());
    }
}
