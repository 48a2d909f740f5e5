/*
 * Tests the download paths. A link typed into MainActivity makes DownloadVideosMain show its
 * progress dialog and fetch from the server, and the file lands in the DownloadManager folder.
 * Each click listener must save its item under its own naming pattern. A failure must show the
 * R.string.somthing toast and save nothing. The profile page and the full-image viewer are also
 * checked. The tests share DownloadVideosMain's static fields, so start() resets skipDismiss, and
 * saved() waits on DownloadManager.executor before reading the folder.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.DownloadManager;
import app.listeners.DownloadTask;
import app.listeners.FormatClickListener;
import app.listeners.PreviewClickListener;
import app.listeners.ProfileClickListener;
import app.listeners.ProfileHolder;
import app.listeners.StoryClickListener;
import app.listeners.StoryHolder;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.BulkDownloaderProfileActivity;
import daldalix.fastdownloader.fbinstadownlaoder.activities.FullImageActivity;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;
import daldalix.fastdownloader.fbinstadownlaoder.models.DlApismodels.Format;
import daldalix.fastdownloader.fbinstadownlaoder.models.bulkdownloader.UserUser;
import daldalix.fastdownloader.fbinstadownlaoder.models.storymodels.ModelInstaItem;
import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private StandInServer server;
    private File folder;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        folder = DownloadManager.getFolder(app);
        // skipDismiss is static, and one test sets it to true; it is reset so later tests' dialogs
        // can close.
        DownloadVideosMain.skipDismiss = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Up to 2000 rounds of a 10 ms sleep, about 20 s of real time. idle() runs only tasks already
     * due and does not move looper time, unlike HomeVpnTest's await.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the downloads started so far, then for their toasts. */
    private List<String> saved() throws Exception {
        // An empty task is submitted to the download executor and awaited, relying on it to finish
        // after the downloads queued before it. The looper is then idled so their toasts post, and
        // the names are sorted for a stable order.
        DownloadManager.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = folder.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private MainActivity requestLink(String link) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.link)).setText(link);
        main.findViewById(R.id.download).performClick();
        // The progress dialog must be up as soon as the click returns, before any download has
        // finished.
        assertTrue(DownloadVideosMain.progressDialog.isShowing());
        return main;
    }

    @Test
    public void linkDownloadsTheVideoIntoTheFolder() throws Exception {
        // A share link with a query string is accepted. The file is named snackvideo_ followed by
        // digits, and its bytes start with the id and the title from the server.
        requestLink("https://www.snackvideo.com/@cook/video/5xk2q9mpa?share=1");
        await(() -> !DownloadVideosMain.progressDialog.isShowing());
        List<String> names = saved();
        assertEquals(1, names.size());
        assertTrue(names.get(0), names.get(0).matches("snackvideo_\\d+\\.mp4"));
        assertTrue(new String(Files.readAllBytes(new File(folder, names.get(0)).toPath())).startsWith("5xk2q9mpa Sunset timelapse"));
        assertEquals(app.getString(R.string.downloaded), ShadowToast.getTextOfLatestToast());
        // videoUrl is cleared to "" after the download.
        assertEquals("", DownloadVideosMain.videoUrl);
    }

    @Test
    public void unknownLinkShowsSomethingClosesTheDialogAndSavesNothing() throws Exception {
        // An id the server does not know gives exactly one "something" toast, closes the dialog
        // and saves nothing.
        requestLink("https://www.snackvideo.com/@cook/video/nosuchid");
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.somthing), ShadowToast.getTextOfLatestToast());
        assertFalse(DownloadVideosMain.progressDialog.isShowing());
        assertEquals(List.of(), saved());

        // A good link after it downloads its file, and no dialog stays up.
        requestLink("https://www.snackvideo.com/@cook/video/5xk2q9mpa");
        await(() -> !DownloadVideosMain.progressDialog.isShowing());
        assertEquals(1, saved().size());
        // Every dialog shown during the test must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void progressDialogClosesOnlyWhenDismissalIsNotSuppressed() throws Exception {
        requestLink("https://www.snackvideo.com/@cook/video/5xk2q9mpa");
        // With dismissal suppressed, the listener leaves the dialog up. The test waits for the
        // file so that the dialog staying up cannot be a matter of timing.
        DownloadVideosMain.skipDismiss = true;
        new DismissDialogListener(null).onClick(null, 0);
        await(() -> folder.list().length == 1);
        assertTrue(DownloadVideosMain.progressDialog.isShowing());

        DownloadVideosMain.skipDismiss = false;
        // Once suppression is off, the same click closes the dialog at once.
        new DismissDialogListener(null).onClick(null, 0);
        assertFalse(DownloadVideosMain.progressDialog.isShowing());
    }

    @Test
    public void choicesDownloadTheirItemsUnderTheNamesTheirListenersBuild() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listeners below read these static fields; DownloadClickListener closes
        // downloadDialog, as the next assertion checks.
        DownloadVideosMain.activity = main;
        DownloadVideosMain.downloadDialog = new Dialog(main);
        DownloadVideosMain.downloadDialog.show();
        String video = server.baseUrl() + "media/5xk2q9mpa.mp4";
        ArrayList<String> items = new ArrayList<>(List.of(video));
        DownloadTask task = new DownloadTask(main, "clip", video);

        // The audio choice with quality "128k" saves clip_128k.mp3, the only name here with no
        // timestamp.
        new DownloadClickListener("audio/mp4", video, "clip", "128k").onClick(null);
        assertFalse(DownloadVideosMain.downloadDialog.isShowing());
        // An empty ext saves as .mp4, and "gif" below saves as .gif.
        new FormatClickListener(task, gson.fromJson("{\"ext\":\"\",\"url\":\"" + video + "\"}", Format.class)).onClick(null);
        // Names carry the millisecond (real or looper clock): the next clip must not land in the same one.
        Thread.sleep(5);
        // Thread.sleep moves the real clock and SystemClock.sleep moves Robolectric's clock. Both
        // are moved so the two clip names differ whichever clock they read.
        android.os.SystemClock.sleep(5);
        new FormatClickListener(task, gson.fromJson("{\"ext\":\"gif\",\"url\":\"" + video + "\"}", Format.class)).onClick(null);
        Thread.sleep(5);
        android.os.SystemClock.sleep(5);
        new PreviewClickListener(task).onClick(null);
        // Stories are named by their id: media_type 2 with video_versions saves instastory_11.mp4,
        // and media_type 1 with image candidates saves instastory_12.png.
        new StoryClickListener(new StoryHolder(main), gson.fromJson("{\"id\":\"11\",\"media_type\":2,\"video_versions\":[{\"url\":\"" + video + "\"}]}", ModelInstaItem.class)).onClick(null);
        new StoryClickListener(new StoryHolder(main), gson.fromJson("{\"id\":\"12\",\"media_type\":1,\"image_versions2\":{\"candidates\":[{\"url\":\"" + video + "\"}]}}", ModelInstaItem.class)).onClick(null);
        // These last two listeners give the Aparat_ and Mashable_ names in the expected list.
        new ItemDownloadListener(null, items).onClick(null, 0);
        new SourceItemClickListener(new MashableLoader.DialogOwner(new MashableLoader(main)), items).onClick(null, 0);

        List<String> names = new ArrayList<>();
        for (String name : saved()) {
            // Runs of ten or more digits, the millisecond stamps, become <ms>, so
            // clip_1234567890123.gif reads clip_<ms>.gif. Short numbers such as 11, 12 and 128 are
            // kept.
            names.add(name.replaceAll("\\d{10,}", "<ms>"));
        }
        names.sort(null);
        assertEquals(List.of("Aparat_<ms>.mp4", "Mashable_<ms>.mp4", "clip_128k.mp3", "clip_<ms>.gif", "clip_<ms>.mp4",
                "clip_<ms>.mp4", "instastory_11.mp4", "instastory_12.png"), names);
    }

    @Test
    public void failedDownloadLeavesNoFileAndShowsSomething() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server has no gone.mp4, so no file is left and the "something" toast shows.
        new PreviewClickListener(new DownloadTask(main, "gone", server.baseUrl() + "media/gone.mp4")).onClick(null);
        assertEquals(List.of(), saved());
        assertEquals(app.getString(R.string.somthing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileOpensItsPageWithUsernameAndPkid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserUser user = gson.fromJson("{\"username\":\"chef.anna\",\"pk\":\"4711\"}", UserUser.class);
        new ProfileClickListener(new ProfileHolder(main), user).onClick(null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The pk travels as the "pkid" extra; the page built from that same intent must show the
        // username.
        assertEquals("4711", opened.getStringExtra("pkid"));

        BulkDownloaderProfileActivity page = Robolectric.buildActivity(BulkDownloaderProfileActivity.class, opened).setup().get();
        assertEquals("chef.anna", ((TextView) page.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void imageLoadsIntoTheFullImageViewAndBackClosesIt() throws Exception {
        File picture = new File(folder, "instastory_12.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG is written, so the viewer has a file it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class,
                new Intent(app, FullImageActivity.class).putExtra("image", picture.getPath())).setup().get();
        ImageView image = viewer.binding.imageView;
        // The image loads asynchronously, so the test waits for the drawable.
        await(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Checks the 4:3 shape is kept even if scaled: 40 × 3 = 120 = 30 × 4.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);

        viewer.binding.back.performClick();
        // The back button finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageThatFailsToLoadSaysSo() throws Exception {
        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class,
                new Intent(app, FullImageActivity.class).putExtra("image", new File(folder, "none.png").getPath())).setup().get();
        // A missing file gives exactly one toast, "Cant get image", and the view stays in place.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Cant get image", ShadowToast.getTextOfLatestToast());
        assertNotNull(viewer.binding.imageView);
    }
}
