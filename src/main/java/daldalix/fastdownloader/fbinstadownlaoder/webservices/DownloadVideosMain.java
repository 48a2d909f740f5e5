/*
 * Starts the download of a pasted link. start records the activity, shows a cancelable progress
 * dialog, and posts the link as a form field through Retrofit, with DownloadResponseHandler
 * receiving the answer. The static fields are shared with the dialogs handlers, so only one
 * download is tracked at a time and each start replaces the activity and progress dialog of the
 * one before. start must run on the main thread because it shows a dialog.
 */
package daldalix.fastdownloader.fbinstadownlaoder.webservices;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import dialogs.DownloadResponseHandler;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The download request of a short-video link and the state its handlers (dialogs.*) share: the
 * activity the download runs on, the progress dialog, the download dialog and the overlay.
 */
public class DownloadVideosMain {

    /**
     * Stays set after the activity closes, until the next start replaces it.
     */
    public static Activity activity;
    public static Dialog progressDialog;
    /** While set, the handlers leave the progress dialog open. */
    public static boolean skipDismiss;
    public static WindowManager windowManager;
    public static View floatingView;
    public static Dialog downloadDialog;
    /**
     * Set to an empty string rather than null.
     */
    public static String videoUrl = "";

    /**
     * One form-encoded POST that sends the link in the shareUrl field and returns the raw JSON
     * object.
     */
    public interface ShortVideoApi {
        @FormUrlEncoded
        @POST("rest/photo/info")
        Call<JsonObject> getPhotoInfo(@Field("shareUrl") String shareUrl);
    }

    /**
     * Asks the short-video API for the link's video, with the progress dialog up meanwhile;
     * DownloadResponseHandler downloads the video it names.
     */
    public static void start(Activity activity, String link) {
        DownloadVideosMain.activity = activity;
        // Indeterminate and cancelable, so the user can dismiss it before the answer arrives.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.fetching), true, true);
        // The base URL comes from a system property whose key equals its default, so the default
        // applies when it is unset; Retrofit requires a base URL that ends with a slash.
        String host = System.getProperty("https://shortvideo.example/", "https://shortvideo.example/");
        // The answer is handled on the main thread, where the handler's dialogs and toasts belong.
        new Retrofit.Builder().baseUrl(host).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build()
                .create(ShortVideoApi.class).getPhotoInfo(link).enqueue(new DownloadResponseHandler());
    }
}
