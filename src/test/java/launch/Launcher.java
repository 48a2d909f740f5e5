/*
 * Drives the app screen by screen under Robolectric's native graphics. startServer starts a
 * StandInServer before the test and stopServer stops it afterwards, so the static server spans the
 * whole run. start() pauses the Choreographer, creates the manifest's providers and idles the main
 * looper. It then resolves a first intent with firstIntent and loops: it builds each activity,
 * waits with await for the next started activity, draws a PNG with write, and taps a view found by
 * forward when nothing was started. The loop ends after MAX_SCREENS screens, when no activity is
 * started, or when the started intent names no component.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/**
 * The start: runs the app in Robolectric, its host here. Not part of the test command; the README's start
 * command runs it. It creates the Application and the manifest's launcher activity (or the activity that
 * -Dstart names) as Android would, runs the main looper through each screen's delays, follows each activity
 * that the current one starts, writes a PNG of every screen it reaches under target/screens, and prints one
 * line per screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Read from the system property "screens" and 12 when unset; it bounds the loop in start, so
     * activities that keep starting one another still end the run.
     */
    private static final int MAX_SCREENS = Integer.getInteger("screens", 12);

    private static StandInServer server;

    /** Before the Application is created, so that its requests reach the stand-in server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit and OkHttp take this VM for Android, as on a device: callbacks come on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        {
            // Frames come every 16 ms of looper time, so endless animations let the looper move on.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            Application app = RuntimeEnvironment.getApplication();
            // Android creates the manifest's providers before Application.onCreate; Robolectric leaves them to the first use.
            createProviders(app);
            // Two seconds of looper time let work posted during startup run before the status line
            // reads static fields.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Prints "applied" when AppConfig.adOpen is non-empty and "registered" when vpnClient
            // is non-null, as read after the idle.
            System.out.println("screen 0: application " + app.getClass().getName() + " created; config "
                    + (remote.AppConfig.adOpen.isEmpty() ? "not applied" : "applied") + "; VPN client "
                    + (daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass.vpnClient == null ? "not registered" : "registered"));
            // Null only when -Dstart is empty and no MAIN/LAUNCHER activity resolves in the app's
            // package.
            Intent intent = firstIntent(app);
            if (intent == null) {
                System.out.println("no launcher activity in the manifest yet: nothing to start");
                return;
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            // Numbering starts at 1 because screen 0 is the application line; n also prefixes each
            // file name, e.g. "1-MainActivity.png".
            for (int n = 1; n <= MAX_SCREENS && intent != null; n++) {
                // The component's class is loaded by name; asSubclass throws ClassCastException if
                // it is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start, resume and visible, so the
                // decor view is laid out before write draws it.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                Activity activity = controller.get();
                Intent next = await(app, activity);
                File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
                write(activity.getWindow().getDecorView(), png);
                // A page that waits for the user: its forward button is tapped, as a person would.
                View forward = next != null ? null : forward(activity);
                if (forward != null) {
                    forward.performClick();
                    // Awaited again because the click's effect may be posted to the looper rather
                    // than run at once.
                    next = await(app, activity);
                }
                System.out.println("screen " + n + ": " + type.getName() + " -> " + png
                        + (next == null ? " (stays)" : (forward != null ? " -> tapped forward" : "") + " -> starts "
                        + (next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName())));
                intent = next != null && next.getComponent() != null ? next : null;
            }
        }
    }

    /** Creates the manifest's providers, which Android creates before Application.onCreate. */
    public static void createProviders(Application app) throws Exception {
        // GET_PROVIDERS fills the package's provider list from the manifest; each provider is then
        // created under its declared authority.
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
    }

    /**
     * Checks the started-activity queue once without idling, then runs up to 30 steps of 500 ms of
     * looper time (15 s at most). It stops early when an activity is started or the current one is
     * finishing, and returns null when none was started.
     */
    private static Intent await(Application app, Activity activity) {
        Intent next = shadowOf(app).getNextStartedActivity();
        for (int step = 0; step < 30 && next == null && !activity.isFinishing(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Tries the id names "start" and then "continue_app", resolved in the app's package, and
     * returns the first view that is shown; null when neither is.
     */
    private static View forward(Activity activity) {
        for (String id : new String[] {"start", "continue_app"}) {
            View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * A -Dstart value starting with "." gets the package name prefixed, so ".Main" becomes the
     * package name plus ".Main"; any other value is used whole. Without it, the first
     * MAIN/LAUNCHER match wins.
     */
    private static Intent firstIntent(Application app) {
        String start = System.getProperty("start", "");
        if (!start.isEmpty()) {
            return new Intent().setClassName(app, start.startsWith(".") ? app.getPackageName() + start : start);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return found.isEmpty() ? null : main.setClassName(app, found.get(0).activityInfo.name);
    }

    private static void write(View view, File png) throws Exception {
        // Both sides are kept at least 1 because Bitmap.createBitmap throws for a zero width or
        // height, as an unlaid-out view would give.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
