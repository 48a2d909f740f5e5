package dialogs;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.download.DownloadManager;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;

/**
 * Handles the API response: extracts the video URL and starts the download.
 */
public class DownloadResponseHandler implements Callback<JsonObject> {

    /**
     * Success callback: takes the first "main_mv_urls" entry under "photo" and downloads it as an
     * .mp4.
     */
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Reads element 0 of the main_mv_urls array and that element's "url" field into the
            // shared videoUrl. An answer without them (an empty or unknown link) throws, and the
            // catch below handles it as a failure.
            DownloadVideosMain.videoUrl = response.body().getAsJsonObject("photo")
                    .getAsJsonArray("main_mv_urls")
                    .get(0)
                    .getAsJsonObject()
                    .get("url")
                    .getAsString();

            System.out.println("response1122334455worURL:   " + DownloadVideosMain.videoUrl);

            // Check if a non-empty download URL was extracted
            if (!DownloadVideosMain.videoUrl.equals("")) {
                // The progress dialog is closed before the download starts, unless skipDismiss is
                // set.
                if (!DownloadVideosMain.skipDismiss) {
                    DownloadVideosMain.progressDialog.dismiss();
                }

                String downloadUrl = DownloadVideosMain.videoUrl;
                // The millisecond suffix keeps names apart, e.g. "snackvideo_" followed by the
                // current epoch milliseconds.
                String fileName = "snackvideo_" + System.currentTimeMillis();

                // Start the actual file download
                DownloadManager.download(
                        DownloadVideosMain.activity,
                        downloadUrl,
                        fileName,
                        ".mp4"
                );

                // Reset for next use
                DownloadVideosMain.videoUrl = "";
            }

        } catch (Exception e) {
            // Any failure while reading the answer, dismissing or starting the download is shown
            // as the "somthing" toast and closes the progress dialog, subject to skipDismiss, as
            // onFailure does; videoUrl then keeps its value.
            e.printStackTrace();
            if (!DownloadVideosMain.skipDismiss) {
                DownloadVideosMain.progressDialog.dismiss();
            }
            ToastHelper.showToast(
                    DownloadVideosMain.activity,
                    R.string.somthing,
                    DownloadVideosMain.activity
            );
        }
    }

    /**
     * Failure callback: no toast is shown, only the progress dialog is closed, subject to
     * skipDismiss.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Request failed
        System.out.println("response1122334455:   Failed0 " + call);

        if (!DownloadVideosMain.skipDismiss) {
            DownloadVideosMain.progressDialog.dismiss();
        }
    }
}
