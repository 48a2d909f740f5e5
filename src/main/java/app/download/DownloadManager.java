/*
 * Downloads a link to a file in the app's external downloads folder on one background thread and
 * reports the outcome with a toast. download() resolves the target file and captures the
 * application context and a main-thread handler, then queues save() on the shared executor. save()
 * streams the response into the file and returns whether it finished. Because the executor is
 * single-threaded, queued downloads run one after another in call order.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * Saves the file behind a link as name + ext in the app's download folder, the one the gallery tabs
 * list. The downloaders also called it util.DownloadManager.startDownload(Activity, url, name, ext).
 */
public class DownloadManager {

    /** One download at a time, off the main thread. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The folder where the downloads are saved. */
    public static File getFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Downloads in the background; a toast tells the result on the main thread, "somthing" when the
     * download failed (nothing is then left in the folder).
     */
    public static void download(Context context, String url, String name, String ext) {
        // name and ext are joined as given: "clip" and ".mp4" give clip.mp4. An existing file of
        // that name is overwritten.
        File file = new File(getFolder(context), name + ext);
        // The application context is taken so the queued task does not hold the caller, which may
        // be an activity, until the download ends.
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            boolean saved = save(url, file);
            // The toast is posted through the main looper's handler because save() runs on the
            // executor thread.
            mainHandler.post(() -> Toast.makeText(appContext, saved ? R.string.downloaded : R.string.somthing, Toast.LENGTH_SHORT).show());
        });
    }

    public static boolean save(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode() opens the connection. Any status other than 200 returns false
            // before the file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            // Removes a partly written file. MalformedURLException is an IOException too, and in
            // that case no file exists to remove.
            file.delete();
            return false;
        }
    }
}
