package app.tasks;

import bolts.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replaces the VPN SDK's callback of one file download (app.vpn.async.VpnCallbackTask kind 2): a successful
 * answer's body is written to a new file in the downloader's directory and the source ends with that File;
 * a failed call or an HTTP error ends it with the error.
 */
public class DownloadCallback implements Callback {
    public final FileDownloader downloader;
    public final TaskCompletionSource source;

    public DownloadCallback(FileDownloader downloader, TaskCompletionSource source) {
        this.downloader = downloader;
        this.source = source;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        FileDownloader.LOGGER.error(e, "Download failed " + call.request().url());
        source.trySetError(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + call.request().url());
            }
            downloader.directory.mkdirs();
            File file = File.createTempFile("remote", "file", downloader.directory);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[10240];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            source.trySetResult(file);
        } catch (IOException e) {
            FileDownloader.LOGGER.error(e, "Download failed " + call.request().url());
            source.trySetError(e);
        }
    }
}
