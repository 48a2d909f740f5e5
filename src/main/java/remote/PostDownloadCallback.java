/*
 * Retrofit callback that only logs. The body of any response goes to the debug log, written as
 * "null" when absent, and a failed call goes to the error log with its throwable.
 */
package remote;

import android.util.Log;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the install count answer; nothing in the app reads it, so it is logged.
 */
public class PostDownloadCallback implements Callback<String> {
    public final AppClass app;

    public PostDownloadCallback(AppClass app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d("PostDownloadCallback", String.valueOf(response.body()));
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("PostDownloadCallback", "request failed", t);
    }
}
