/*
 * Retrofit callback that writes each response body to the debug log, as "null" when the body is
 * absent, and each transport failure to the error log.
 */
package remote;

import android.util.Log;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the slider answer; nothing in the app reads it, so it is logged.
 */
public class SliderCallback implements Callback<String> {
    public final AppClass app;

    public SliderCallback(AppClass app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d("SliderCallback", String.valueOf(response.body()));
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("SliderCallback", "request failed", t);
    }
}
