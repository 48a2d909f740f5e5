/*
 * Parses the string body with Gson into AppItem objects and replaces the contents of the shared
 * list with them.
 */
package remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Arrays;

import ads.AppItem;
import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills AppConfig.crossPromotionApps from the trads answer, a JSON array of apps (name, packageName,
 * iconUrl), which the entry pages show.
 */
public class TradsCallback implements Callback<String> {
    public final AppClass app;

    public TradsCallback(AppClass app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A null body or the JSON literal null gives null here, and the list is left as it
            // was.
            AppItem[] items = new Gson().fromJson(response.body(), AppItem[].class);
            if (items != null) {
                // Clear then add replaces the list; an empty array [] empties it, while malformed
                // JSON throws before the clear and keeps the old entries.
                AppConfig.crossPromotionApps.clear();
                AppConfig.crossPromotionApps.addAll(Arrays.asList(items));
            }
        } catch (JsonParseException e) {
            Log.e("TradsCallback", "bad trads answer", e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("TradsCallback", "trads request failed", t);
    }
}
