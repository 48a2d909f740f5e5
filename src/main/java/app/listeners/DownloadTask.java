/*
 * Value holder that pairs a context with a video's title and link. All three references are final
 * and set once.
 */
package app.listeners;

import android.content.Context;

/** A video found for a link: its title and preview link, and where its download buttons live. */
public class DownloadTask {

    public final Context context;
    public final String title;
    public final String videoUrl;

    public DownloadTask(Context context, String title, String videoUrl) {
        this.context = context;
        this.title = title;
        this.videoUrl = videoUrl;
    }
}
