package dialogs;

import a9.NUT_2;

import ae.AUZ_2;
import ae.PrK_2;
import ae.aUM_2;

import c9.NuE_2;

import helpers.ResourceToaster;

import util.DownloadManager;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;

/**
 * Handles the API response: extracts the video URL and starts the download.
 */
public class DownloadResponseHandler implements aUM_2<NUT_2> {

    /**
     * Success callback: takes the first "main_mv_urls" entry under "photo" and downloads it as an
     * .mp4.
     */
    @Override
    public void Aux(AUZ_2<NUT_2> call, PrK_2<NUT_2> response) {
        // Try to extract JSON data from the API response
        NuE_2.AUK_2 photoComponent = response.Aux.aux.aUM("photo");
        NUT_2 mvUrlsObject = (NUT_2) ((photoComponent != null) ? photoComponent.prn : null);

        // Reads element 0 of the main_mv_urls array and that element's "url" field into the shared
        // videoUrl.
        DownloadVideosMain.videoUrl = mvUrlsObject.AUF("main_mv_urls")
                .aux()
                .AUK(0)
                .Aux()
                .AUF("url")
                .auX();

        System.out.println("response1122334455worURL:   " + DownloadVideosMain.videoUrl);

        // Check if a non-empty download URL was extracted
        if (!DownloadVideosMain.videoUrl.equals("")) {
            try {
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
                DownloadManager.startDownload(
                        DownloadVideosMain.activity,
                        downloadUrl,
                        fileName,
                        ".mp4"
                );

                // Reset for next use
                DownloadVideosMain.videoUrl = "";

            } catch (Exception e) {
                // Any failure while dismissing or starting the download is shown as the "somthing"
                // toast; videoUrl then keeps its value.
                e.printStackTrace();
                ResourceToaster.show(
                        DownloadVideosMain.activity,
                        R.string.somthing,
                        DownloadVideosMain.activity,
                        0
                );
            }
        }
    }

    /**
     * Failure callback: no toast is shown, only the progress dialog is closed, subject to
     * skipDismiss.
     */
    @Override
    public void aux(AUZ_2<NUT_2> call, Throwable t) {
        // Request failed
        System.out.println("response1122334455:   Failed0 " + call);

        if (!DownloadVideosMain.skipDismiss) {
            DownloadVideosMain.progressDialog.dismiss();
        }
    }
}
