/*
 * Retrofit interface for four POST endpoints, each returning the raw response body as a String.
 * Three send form fields, while getslider sends no body. The last path has no leading slash, so it
 * resolves against the base URL's own path.
 */
package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import retrofit2.Call;

import androidx.annotation.Keep;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Keep
public interface CallUrls {
    @POST("/api.php")
    @FormUrlEncoded
    Call<String> getdata(@Field("app_package") String pkg, @Field("request_for") String req_for);

    @POST("/nativeapi.php")
    Call<String> getslider();

    @POST("/JsonData/intro_circel_downloader.json")
    @FormUrlEncoded
    Call<String> getad(@Field("packageName") String pkg);

    @FormUrlEncoded
    @POST("reward_data/appinstall_count.php")
    Call<String> postdwn(@Field("packagename") String pkgname);

}
