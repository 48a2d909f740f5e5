package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import network.Call;

import androidx.annotation.Keep;

import http.Endpoint;
import http.FormEncoded;
import http.Param;

@Keep
public interface CallUrls {
    @Endpoint("/api.php")
    @FormEncoded
    Call<String> getdata(@Param("app_package") String pkg, @Param("request_for") String req_for);

    @Endpoint("/nativeapi.php")
    Call<String> getslider();

    @Endpoint("/JsonData/intro_circel_downloader.json")
    @FormEncoded
    Call<String> getad(@Param("packageName") String pkg);

    @FormEncoded
    @Endpoint("reward_data/appinstall_count.php")
    Call<String> postdwn(@Param("packagename") String pkgname);

}
