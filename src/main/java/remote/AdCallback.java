/*
 * Retrofit callback for the ad config request: a response with a body is passed to the application
 * object, while failures are only logged and not retried.
 */
package remote;

import android.util.Log;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the config answer to AppClass.loadAdConfig.
 */
public class AdCallback implements Callback<String> {
    public final AppClass app;

    public AdCallback(AppClass app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Retrofit leaves the body null for an unsuccessful HTTP status, so such responses are
        // dropped.
        if (response.body() != null) {
            app.loadAdConfig(response.body());
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("AdCallback", "config request failed", t);
    }
}
