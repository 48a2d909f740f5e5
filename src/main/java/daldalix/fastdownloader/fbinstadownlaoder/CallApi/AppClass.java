/*
 * Sets up the application process and its ad and VPN state. attachBaseContext first hands the base
 * context to ContextHelper and, on VMs without built-in multidex support, installs the secondary
 * dex files before other app code loads. onCreate then queues asynchronous Retrofit requests (ad
 * config, "trads" data, slider data, and a post on first launch only) and binds Prefs to its
 * preferences file. loadAdConfig copies the JSON entry matching this package into static AppConfig
 * fields, calls setupVpn, then starts both ad SDKs. setupVpn creates or reuses one VPN client
 * under the key "[vpnAccess]", stores it in the static vpnClient, and queues transport,
 * notification and listener setup on the SDK's config executor.
 */
package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import retrofit2.Retrofit;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.VpnClientImpl;
import com.anchorfree.sdk.HydraCredentialsSource;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;
import com.anchorfree.sdk.SdkConfigBuilder;
import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.VpnClient;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.vpnsdk.transporthydra.HydraTransportFactory;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.northghost.caketube.CaketubeCredentialsSource;
import com.northghost.caketube.CaketubeTransportFactory;

import multidex.MultiDex;

import util.ClassUtil;

import vpn.VpnSettings;

import remote.AppConfig;
import remote.AdCallback;
import remote.PostDownloadCallback;
import remote.SliderCallback;
import remote.TradsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bolts.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helper.ContextHelper;

import daldalix.fastdownloader.fbinstadownlaoder.R;

import app.tasks.ConfigTask;
import app.tasks.ConnectionTask;
import app.tasks.DeferredTask;
import app.tasks.RegisterListenerTask;
import app.tasks.TransportConfig;

import storage.Prefs;

import callback.ServiceCallback;

/**
 * Application subclass, so the platform builds one per process and calls attachBaseContext before
 * onCreate. Its static fields are shared process-wide. They outlive any single activity.
 */
public class AppClass extends Application {
    /**
     * Process-wide VPN client handle. It is null until setupVpn has run at least once. After that
     * it holds the instance registered under "[vpnAccess]".
     */
    public static VpnClient vpnClient;
    /**
     * Static activity slot shared across the app. It is not assigned anywhere in this class.
     */
    public static Activity currentActivity;

    /**
     * Applies the config entry for this app's package. config must be a JSON object holding an
     * "array" of entries, each with all the keys read below.
     */
    public final void loadAdConfig(String config) {
        try {
            // The whole string must parse as a JSON object with an "array" key. Malformed JSON, a
            // missing "array", or a non-array value throws JSONException, and the catch below
            // swallows it, so nothing from this call is applied.
            JSONArray jsonArray = new JSONObject(config).getJSONArray("array");
            int i = 0;
            // Scans every entry rather than stopping at the first match. If two entries carry this
            // package name, both are applied in order and the later one's values win. setupVpn
            // also runs once per match, which is safe because it reuses the registered client.
            while (i < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Matching is exact and case-sensitive against the running package name. Entries
                // for other packages are skipped without reading any of their other keys, so those
                // entries need not be complete.
                if (jsonObject.getString("PackageName").equals(getPackageName())) {
                    Log.e("ddd", "dddd");
                    // Reads whose result is discarded still matter: getString and getBoolean throw
                    // JSONException when a key is missing or of the wrong type. Every key listed
                    // here is therefore required in the matching entry, even when its value is
                    // never stored.
                    jsonObject.getString("App_id");
                    String previousBaseUrl = AppConfig.baseUrl2;
                    // Fields are assigned one at a time. If a later key is missing, the throw
                    // leaves the fields already set with new values and the rest with their old
                    // ones. The update is partial, not all-or-nothing.
                    AppConfig.adOpen = jsonObject.getString("ad_open");
                    // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case.
                    // Anything else, such as 1 or "yes", throws and ends the whole load at this
                    // point.
                    AppConfig.checkVpn = jsonObject.getBoolean("check_vpn");
                    AppConfig.carrierId = jsonObject.getString("carrierID");
                    // Key spelling must match the JSON exactly, including capitalisation, as in
                    // "baseURL2" here and "Adload" below. A differently spelled key fails the read
                    // just like a missing one.
                    AppConfig.baseUrl2 = jsonObject.getString("baseURL2");
                    AppConfig.adLoad = jsonObject.getBoolean("Adload");
                    AppConfig.checkAgreePolicy = jsonObject.getBoolean("check_agree_policy");
                    AppConfig.checkGender = jsonObject.getBoolean("check_gender");
                    AppConfig.checkInterest = jsonObject.getBoolean("check_interest");
                    AppConfig.checkUsername = jsonObject.getBoolean("check_username");
                    AppConfig.adinterMain = jsonObject.getString("adinter_main");
                    AppConfig.secondNativeDisplay = jsonObject.getBoolean("second_native_display");
                    AppConfig.adModeNativeSecond = jsonObject.getString("ad_mode_native_second");
                    AppConfig.secondAdmobNativeId = jsonObject.getString("second_admob_native_id");
                    AppConfig.secondFacebookNativeId = jsonObject.getString("second_facebook_native_id");
                    AppConfig.agreeNative = jsonObject.getBoolean("agree_native");
                    AppConfig.agreePageNativeAds = jsonObject.getString("agree_page_native_ads");
                    AppConfig.adNativeAgreePage = jsonObject.getString("Ad_Native_agree_page");
                    AppConfig.facebookNativeAgreePage = jsonObject.getString("facebook_native_agree_page");
                    AppConfig.genderNative = jsonObject.getBoolean("gender_native");
                    AppConfig.genderPageNativeAds = jsonObject.getString("gender_page_native_ads");
                    AppConfig.adNativeGenderPage = jsonObject.getString("Ad_Native_gender_page");
                    AppConfig.facebookNativeGenderPage = jsonObject.getString("facebook_native_gender_page");
                    AppConfig.startPageNative = jsonObject.getBoolean("start_page_native");
                    AppConfig.qurekaVisible = jsonObject.getBoolean("qureka_visible");
                    AppConfig.startPageNativeAds = jsonObject.getString("start_page_native_ads");
                    AppConfig.adNativeStartPage = jsonObject.getString("Ad_Native_start_page");
                    AppConfig.facebookNativeStartPage = jsonObject.getString("facebook_native_start_page");
                    AppConfig.isInterExit = jsonObject.getBoolean("is_Inter_exit");
                    AppConfig.exitAds = jsonObject.getString("exit_ads");
                    AppConfig.facebookInterExit = jsonObject.getString("facebook_Inter_exit");
                    jsonObject.getString("Ad_Inter_exit");
                    AppConfig.timeInterQureka = jsonObject.getBoolean("time_inter_qureka");
                    AppConfig.qurekaImg = jsonObject.getString("qureka_img");
                    AppConfig.timerInter = jsonObject.getString("timer_inter");
                    jsonObject.getBoolean("first_visible");
                    AppConfig.secondVisible = jsonObject.getBoolean("second_visible");
                    AppConfig.exitVisible = jsonObject.getBoolean("exit_visible");
                    jsonObject.getBoolean("thanku_visible");
                    AppConfig.adopenOn = jsonObject.getBoolean("adopen_on");
                    AppConfig.privacyPolicy = jsonObject.getString("PrivacyPolicy");
                    AppConfig.adStatus = jsonObject.getString("Ad_Status");
                    AppConfig.moreApps = jsonObject.getString("More_Apps");
                    AppConfig.firstPage = jsonObject.getBoolean("first_page");
                    AppConfig.vpnNativeDisplay = jsonObject.getBoolean("vpn_native_display");
                    AppConfig.adModeNativeVpn = jsonObject.getString("ad_mode_native_vpn");
                    AppConfig.vpnAdmobNativeId = jsonObject.getString("vpn_admob_native_id");
                    AppConfig.vpnFacebookNativeId = jsonObject.getString("vpn_facebook_native_id");
                    AppConfig.selectcountryBannerDisplay = jsonObject.getBoolean("selectcountry_banner_display");
                    AppConfig.adModeBannerSelectcountry = jsonObject.getString("ad_mode_banner_selectcountry");
                    AppConfig.selectcountryAdmobBannerId = jsonObject.getString("selectcountry_admob_baneer_id");
                    AppConfig.selectcountryFacebookBannerId = jsonObject.getString("selectcountry_facebook_banner_id");
                    AppConfig.coneectlIsInter = jsonObject.getBoolean("coneectl_is_Inter");
                    AppConfig.adModeConeectl = jsonObject.getString("ad_mode_coneectl");
                    jsonObject.getString("coneectl_admob_inter_id");
                    AppConfig.coneectlFacebookInterId = jsonObject.getString("coneectl_facebook_inter_id");
                    AppConfig.countryNativeDisplay = jsonObject.getBoolean("country_native_display");
                    AppConfig.adModeNativeCountry = jsonObject.getString("ad_mode_native_country");
                    AppConfig.countryAdmobNativeId = jsonObject.getString("country_admob_native_id");
                    AppConfig.countryFacebookNativeId = jsonObject.getString("country_facebook_native_id");
                    AppConfig.splashAds = jsonObject.getString("Splash_ads");
                    jsonObject.getString("Ad_Inter_Splash");
                    AppConfig.facebookInterSplash = jsonObject.getString("facebook_Inter_Splash");
                    AppConfig.isInterSplash = jsonObject.getBoolean("is_Inter_Splash");
                    AppConfig.backpressIsInter = jsonObject.getBoolean("BackPress_is_Inter");
                    AppConfig.adModeBackpress = jsonObject.getString("ad_mode_BackPress");
                    jsonObject.getString("BackPress_admob_inter_id");
                    AppConfig.backpressFacebookInterId = jsonObject.getString("BackPress_facebook_inter_id");
                    AppConfig.countryclickIsInter = jsonObject.getBoolean("countryclick_is_Inter");
                    AppConfig.adModeCountryclick = jsonObject.getString("ad_mode_countryclick");
                    jsonObject.getString("countryclick_admob_inter_id");
                    AppConfig.countryclickFacebookInterId = jsonObject.getString("countryclick_facebook_inter_id");
                    AppConfig.secondPageIsInter = jsonObject.getBoolean("second_page_is_Inter");
                    AppConfig.adModeSecondPage = jsonObject.getString("ad_mode_second_page");
                    jsonObject.getString("second_page_admob_inter_id");
                    AppConfig.secondPageFacebookInterId = jsonObject.getString("second_page_facebook_inter_id");
                    AppConfig.isInterAutodownload = jsonObject.getBoolean("is_Inter_autodownload");
                    AppConfig.icAutodownloadAds = jsonObject.getString("ic_autodownload_ads");
                    AppConfig.adInterIcAutodownload = jsonObject.getString("Ad_Inter_ic_autodownload");
                    jsonObject.getString("facebook_Inter_ic_autodownload");
                    AppConfig.countryIsInter = jsonObject.getBoolean("country_is_Inter");
                    AppConfig.adModeCountry = jsonObject.getString("ad_mode_country");
                    jsonObject.getString("country_admob_inter_id");
                    AppConfig.countryFacebookInterId = jsonObject.getString("country_facebook_inter_id");
                    AppConfig.isInterFacebook = jsonObject.getBoolean("is_Inter_facebook");
                    AppConfig.icFacebookAds = jsonObject.getString("ic_facebook_ads");
                    jsonObject.getString("Ad_Inter_ic_facebook");
                    AppConfig.facebookInterIcFacebook = jsonObject.getString("facebook_Inter_ic_facebook");
                    AppConfig.isInterInstagram = jsonObject.getBoolean("is_Inter_instagram");
                    AppConfig.icInstagramAds = jsonObject.getString("ic_instagram_ads");
                    jsonObject.getString("Ad_Inter_ic_instagram");
                    AppConfig.facebookInterIcInstagram = jsonObject.getString("facebook_Inter_ic_instagram");
                    AppConfig.isInterTwitter = jsonObject.getBoolean("is_Inter_twitter");
                    AppConfig.icTwitterAds = jsonObject.getString("ic_twitter_ads");
                    jsonObject.getString("Ad_Inter_ic_twitter");
                    AppConfig.facebookInterIcTwitter = jsonObject.getString("facebook_Inter_ic_twitter");
                    AppConfig.isInterTitok = jsonObject.getBoolean("is_Inter_titok");
                    AppConfig.icTitokAds = jsonObject.getString("ic_titok_ads");
                    jsonObject.getString("Ad_Inter_ic_titok");
                    AppConfig.facebookInterIcTitok = jsonObject.getString("facebook_Inter_ic_titok");
                    AppConfig.isInterWatch = jsonObject.getBoolean("is_Inter_watch");
                    AppConfig.icWatchAds = jsonObject.getString("ic_watch_ads");
                    jsonObject.getString("Ad_Inter_ic_watch");
                    AppConfig.facebookInterIcWatch = jsonObject.getString("facebook_Inter_ic_watch");
                    AppConfig.isInterWhatsappClick = jsonObject.getBoolean("is_Inter_whatsapp_click");
                    AppConfig.icTabWhatsappClickAds = jsonObject.getString("ic_tab_whatsapp_click_ads");
                    jsonObject.getString("Ad_Inter_ic_whatsapp_click");
                    AppConfig.facebookInterIcWhatsappClick = jsonObject.getString("facebook_Inter_ic_whatsapp_click");
                    AppConfig.isInterLike = jsonObject.getBoolean("is_Inter_like");
                    AppConfig.icLikeAds = jsonObject.getString("ic_like_ads");
                    jsonObject.getString("Ad_Inter_ic_like");
                    AppConfig.facebookInterIcLike = jsonObject.getString("facebook_Inter_ic_like");
                    AppConfig.isInterReposoo = jsonObject.getBoolean("is_Inter_reposoo");
                    AppConfig.icReposooAds = jsonObject.getString("ic_reposoo_ads");
                    jsonObject.getString("Ad_Inter_ic_reposoo");
                    AppConfig.facebookInterIcReposoo = jsonObject.getString("facebook_Inter_ic_reposoo");
                    AppConfig.isInterSharechat = jsonObject.getBoolean("is_Inter_sharechat");
                    AppConfig.icSharechatAds = jsonObject.getString("ic_sharechat_ads");
                    jsonObject.getString("Ad_Inter_ic_sharechat");
                    AppConfig.facebookInterIcSharechat = jsonObject.getString("facebook_Inter_ic_sharechat");
                    AppConfig.isInterGallery = jsonObject.getBoolean("is_Inter_gallery");
                    AppConfig.icGalleryAds = jsonObject.getString("ic_gallery_ads");
                    jsonObject.getString("Ad_Inter_ic_gallery");
                    AppConfig.facebookInterIcGallery = jsonObject.getString("facebook_Inter_ic_gallery");
                    AppConfig.startIsInter = jsonObject.getBoolean("start_is_Inter");
                    AppConfig.adModeStart = jsonObject.getString("ad_mode_start");
                    jsonObject.getString("start_admob_inter_id");
                    AppConfig.startFacebookInterId = jsonObject.getString("start_facebook_inter_id");
                    AppConfig.thirdPageNative = jsonObject.getBoolean("third_page_native");
                    AppConfig.thirdPageNativeAds = jsonObject.getString("third_page_native_ads");
                    AppConfig.adNativeThirdPage = jsonObject.getString("Ad_Native_third_page");
                    AppConfig.facebookNativeThirdPage = jsonObject.getString("facebook_native_third_page");
                    AppConfig.settingPageNative = jsonObject.getBoolean("setting_page_native");
                    AppConfig.settingPageNativeAds = jsonObject.getString("setting_page_native_ads");
                    AppConfig.adNativeSettingPage = jsonObject.getString("Ad_Native_setting_page");
                    AppConfig.facebookNativeSettingPage = jsonObject.getString("facebook_native_setting_page");
                    AppConfig.usernameNative = jsonObject.getBoolean("username_native");
                    AppConfig.usernamePageNativeAds = jsonObject.getString("username_page_native_ads");
                    AppConfig.adNativeUsernamePage = jsonObject.getString("Ad_Native_username_page");
                    AppConfig.facebookNativeUsernamePage = jsonObject.getString("facebook_native_username_page");
                    // Several keys in this group are spelled "autodonload", not "autodownload".
                    // The server entry must use the same spelling or the load stops here.
                    AppConfig.isInterFbAutodownload = jsonObject.getBoolean("is_Inter_fb_autodonload");
                    AppConfig.icFbAutodownloadAds = jsonObject.getString("ic_fb_autodonload_ads");
                    jsonObject.getString("Ad_Inter_ic_fb_autodonload");
                    jsonObject.getString("facebook_Inter_ic_fb_autodonload");
                    AppConfig.isInterMethod1 = jsonObject.getBoolean("is_Inter_method_1");
                    AppConfig.method1Ads = jsonObject.getString("method_1_ads");
                    jsonObject.getString("Ad_Inter_method_1");
                    AppConfig.facebookInterMethod1 = jsonObject.getString("facebook_Inter_method_1");
                    AppConfig.isInterMethod2 = jsonObject.getBoolean("is_Inter_method_2");
                    AppConfig.method2Ads = jsonObject.getString("method_2_ads");
                    jsonObject.getString("Ad_Inter_method_2");
                    AppConfig.facebookInterMethod2 = jsonObject.getString("facebook_Inter_method_2");
                    jsonObject.getBoolean("is_Inter_method_3");
                    jsonObject.getString("method_3_ads");
                    jsonObject.getString("Ad_Inter_method_3");
                    jsonObject.getString("facebook_Inter_method_3");
                    jsonObject.getBoolean("is_Inter_method_4");
                    jsonObject.getString("method_4_ads");
                    jsonObject.getString("Ad_Inter_method_4");
                    jsonObject.getString("facebook_Inter_method_4");
                    AppConfig.isInterCopylinkanddownloadcard = jsonObject.getBoolean("is_Inter_copylinkanddownloadcard");
                    AppConfig.copylinkanddownloadcardAds = jsonObject.getString("copylinkanddownloadcard_ads");
                    jsonObject.getString("Ad_Inter_copylinkanddownloadcard");
                    AppConfig.facebookInterCopylinkanddownloadcard = jsonObject.getString("facebook_Inter_copylinkanddownloadcard");
                    AppConfig.isInterInstaAutodownload = jsonObject.getBoolean("is_Inter_insta_autodonload");
                    AppConfig.icInstaAutodownloadAds = jsonObject.getString("ic_insta_autodonload_ads");
                    jsonObject.getString("start_admob_inter_id");
                    jsonObject.getString("facebook_Inter_ic_insta_autodonload");
                    AppConfig.isInterTabClick = jsonObject.getBoolean("is_Inter_tab_click");
                    AppConfig.icTabClickAds = jsonObject.getString("ic_tab_click_ads");
                    jsonObject.getString("Ad_Inter_ic_tab_click");
                    AppConfig.facebookInterIcTabClick = jsonObject.getString("facebook_Inter_ic_tab_click");
                    jsonObject.getBoolean("is_Inter_download_video");
                    jsonObject.getString("ic_download_video");
                    jsonObject.getString("Ad_Inter_download_video");
                    jsonObject.getString("facebook_Inter_download_video");
                    AppConfig.isInterStatusHome = jsonObject.getBoolean("is_Inter_status_home");
                    AppConfig.downloadStatusHome = jsonObject.getString("download_status_home");
                    jsonObject.getString("Ad_Inter_status_home");
                    AppConfig.facebookInterStatusHome = jsonObject.getString("facebook_Inter_status_home");
                    AppConfig.isInterSettingHome = jsonObject.getBoolean("is_Inter_setting_home");
                    AppConfig.settingHomeAds = jsonObject.getString("setting_home_ads");
                    jsonObject.getString("Ad_Inter_setting_home");
                    AppConfig.facebookInterSettingHome = jsonObject.getString("facebook_Inter_setting_home");
                    AppConfig.isInterAgree = jsonObject.getBoolean("is_Inter_agree");
                    AppConfig.agreeAds = jsonObject.getString("agree_ads");
                    jsonObject.getString("facebook_Inter_agree");
                    jsonObject.getString("Ad_Inter_agree");
                    AppConfig.isInterInterest = jsonObject.getBoolean("is_Inter_interest");
                    AppConfig.interestAds = jsonObject.getString("interest_ads");
                    jsonObject.getString("facebook_Inter_interest");
                    jsonObject.getString("Ad_Inter_interest");
                    AppConfig.isInterUsername = jsonObject.getBoolean("is_Inter_username");
                    AppConfig.usernameAds = jsonObject.getString("username_ads");
                    jsonObject.getString("facebook_Inter_username");
                    jsonObject.getString("Ad_Inter_username");
                    AppConfig.isInterGender = jsonObject.getBoolean("is_Inter_gender");
                    AppConfig.genderAds = jsonObject.getString("gender_ads");
                    jsonObject.getString("facebook_Inter_gender");
                    jsonObject.getString("Ad_Inter_gender");
                    AppConfig.qurekaLink = jsonObject.getString("qureka_link");
                    jsonObject.getString("gamezop");
                    AppConfig.mainPage1Native = jsonObject.getBoolean("main_page1_native");
                    AppConfig.mainPage1NativeAds = jsonObject.getString("main_page1_native_ads");
                    AppConfig.adNativeMainPage1 = jsonObject.getString("Ad_Native_main_page1");
                    AppConfig.facebookNativeMainPage1 = jsonObject.getString("facebook_native_main_page1");
                    AppConfig.interestNative = jsonObject.getBoolean("interest_native");
                    AppConfig.interestPageNativeAds = jsonObject.getString("interest_page_native_ads");
                    AppConfig.adNativeInterestPage = jsonObject.getString("Ad_Native_interest_page");
                    AppConfig.facebookNativeInterestPage = jsonObject.getString("facebook_native_interest_page");
                    AppConfig.galleryBannerDisplay = jsonObject.getBoolean("gallery_banner_display");
                    AppConfig.adModeBannerGallery = jsonObject.getString("ad_mode_banner_gallery");
                    AppConfig.galleryAdmobBannerId = jsonObject.getString("galleryr_admob_baneer_id");
                    AppConfig.galleryFacebookBannerId = jsonObject.getString("gallery_facebook_banner_id");
                    AppConfig.usernameBannerDisplay = jsonObject.getBoolean("username_banner_display");
                    AppConfig.adModeBannerUsername = jsonObject.getString("ad_mode_banner_username");
                    AppConfig.usernameAdmobBannerId = jsonObject.getString("username_admob_baneer_id");
                    AppConfig.usernameFacebookBannerId = jsonObject.getString("username_facebook_banner_id");
                    AppConfig.interestBannerDisplay = jsonObject.getBoolean("interest_banner_display");
                    AppConfig.adModeBannerInterest = jsonObject.getString("ad_mode_banner_interest");
                    AppConfig.interestAdmobBannerId = jsonObject.getString("interest_admob_baneer_id");
                    AppConfig.interestFacebookBannerId = jsonObject.getString("interest_facebook_banner_id");
                    AppConfig.genderBannerDisplay = jsonObject.getBoolean("gender_banner_display");
                    AppConfig.adModeBannerGender = jsonObject.getString("ad_mode_banner_gender");
                    AppConfig.genderAdmobBannerId = jsonObject.getString("gender_admob_baneer_id");
                    AppConfig.genderFacebookBannerId = jsonObject.getString("gender_facebook_banner_id");
                    AppConfig.agreeBannerDisplay = jsonObject.getBoolean("agree_banner_display");
                    AppConfig.adModeBannerAgree = jsonObject.getString("ad_mode_banner_agree");
                    AppConfig.agreeAdmobBannerId = jsonObject.getString("agree_admob_baneer_id");
                    AppConfig.agreeFacebookBannerId = jsonObject.getString("agree_facebook_banner_id");
                    AppConfig.whatsappBannerDisplay = jsonObject.getBoolean("whatsapp_banner_display");
                    AppConfig.adModeBannerWhatsapp = jsonObject.getString("ad_mode_banner_whatsapp");
                    AppConfig.whatsappAdmobBannerId = jsonObject.getString("whatsapp_admob_baneer_id");
                    AppConfig.whatsappFacebookBannerId = jsonObject.getString("whatsapp_facebook_banner_id");
                    // These four keys were already read at 127-129. Reading them again assigns the
                    // same values, so the fields end unchanged. The matching entry must still hold
                    // them for the load to reach setupVpn.
                    jsonObject.getBoolean("first_visible");
                    AppConfig.secondVisible = jsonObject.getBoolean("second_visible");
                    AppConfig.exitVisible = jsonObject.getBoolean("exit_visible");
                    jsonObject.getBoolean("thanku_visible");
                    // setupVpn is reached only after every read above has succeeded for the
                    // matching entry. An entry with any missing or mistyped key never starts VPN
                    // setup.
                    setupVpn();
                    Log.e("JJJ", String.valueOf(AppConfig.firstPage));
                }
                // The index advances whether or not the entry matched, so every entry is visited
                // exactly once. An empty array skips the body entirely.
                ++i;
            }
            // Ad SDK start-up sits after the loop but inside the try. It runs even when no entry
            // matches or the array is empty. Any JSONException from the parse or from a matching
            // entry skips it. The completion listener ignores the status.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                }
            });
            // Built with the application as argument and kept in no field here. Whatever it
            // registers must come from its constructor.
            new AppOpenManager(this);
            // Audience Network is started after AppOpenManager is built. Like MobileAds, it only
            // starts when the JSON load got this far without throwing.
            AudienceNetworkAds.initialize(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreate and before any ContentProvider is created. Work here must not depend on
     * classes that may sit in a secondary dex until the installation below completes.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Hands over the raw base context before anything else. Code that uses ContextHelper
        // during the multidex step or later in onCreate then finds a context already attached.
        ContextHelper.attach(base);
        Log.i("MultiDex", "Installing application");
        // VMs that load all dex files themselves report support, and installation is skipped. Only
        // older VMs go through the patching branch.
        if (MultiDex.IS_VM_MULTIDEX_CAPABLE) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                // getApplicationInfo can throw on a test Context. That case is turned into null so
                // the check below handles both situations the same way.
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // Without ApplicationInfo there is no source or data directory to work from. The
                // method returns early and leaves multidex uninstalled, which only test contexts
                // are expected to hit.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                // Extracts and loads secondary dex files from the installed APK (sourceDir) into
                // the "secondary-dexes" folder under the app's data directory. Every argument
                // comes from the ApplicationInfo checked just above.
                MultiDex.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any installation failure aborts app start-up with a RuntimeException that
                // carries the cause's message. Continuing would leave classes in secondary dex
                // files unloadable.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            // Logged only on the successful path; the failure path throws before reaching it.
            Log.i("MultiDex", "install done");
        }
    }

    /**
     * Takes its connection settings from the static VpnSettings fields, not from its caller. Those
     * fields must hold their final values before this runs. Each call repeats the channel,
     * transport and notification setup even when the client already exists.
     */
    public void setupVpn() {
        // Builds ClientInfo from the VpnSettings base URL and carrier id, using the builder's own
        // members as they are named.
        ClientInfo.Builder newBuilder = ClientInfo.newBuilder();
        String url = VpnSettings.baseUrl;
        newBuilder.Aux.add(url);
        newBuilder.aux = VpnSettings.carrierId;
        ClientInfo clientInfo = newBuilder.aux();
        // The SDK config is built from a fresh, default builder, so no options are set on it here.
        SdkConfigBuilder builder = UnifiedSDKConfig.newBuilder();
        UnifiedSDKConfig config = new UnifiedSDKConfig(builder);
        // Obtains the SdkCore singleton before the client map is read below. The returned value is
        // not used at this point.
        SdkCore.getInstance();
        Map<String, VpnClient> instances = VpnClient.aux;
        VpnClient sdk;
        // Reuse the shared "[vpnAccess]" instance, creating and registering it on first use
        synchronized (instances) {
            // Both the lookup and the insert happen under the lock on the shared map. Two
            // concurrent callers therefore cannot each see null and register separate clients for
            // "[vpnAccess]".
            sdk = (VpnClient) ((ConcurrentHashMap) instances).get("[vpnAccess]");
            if (sdk == null) {
                sdk = new VpnClientImpl(clientInfo, config);
                SdkCore.getInstance();
                ConfigStore initCore = SdkCore.getInstance().configStore;
                // The connection task runs asynchronously on the config store's executor. The
                // client is registered and returned without waiting for it to finish.
                Task.call(new ConnectionTask(initCore, "[vpnAccess]", clientInfo, config), initCore.executor);
                ((ConcurrentHashMap) instances).put("[vpnAccess]", sdk);
            }
        }
        // Published only after the map holds the same instance. Later calls leave vpnClient
        // pointing at the first client created, since the lookup returns it.
        vpnClient = sdk;
        // Calls VpnSdk.core() once the client is in place; the returned value is not used here.
        VpnSdk.core();
        // Notification channels exist only from API 26, and posting to a channel that was never
        // created fails there. Older versions skip this block. Re-creating a channel with the same
        // id on later calls does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            // The id "global-vpn-pro" must match the channelId given to NotificationConfig below,
            // or the VPN notification would target a channel that does not exist.
            NotificationChannel notificationChannel = new NotificationChannel("global-vpn-pro", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("VPN Active");
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        // Three transports are registered by name. "openvpn_tcp" and "openvpn_udp" share one
        // transport factory and credentials source, so they differ only in their name.
        ArrayList transports = new ArrayList();
        transports.add(new TransportConfig("hydra", ClassUtil.instanceOf(HydraTransportFactory.class),
                ClassUtil.instanceOf(HydraCredentialsSource.class)));
        transports.add(new TransportConfig("openvpn_tcp", ClassUtil.instanceOf(CaketubeTransportFactory.class),
                ClassUtil.instanceOf(CaketubeCredentialsSource.class)));
        transports.add(new TransportConfig("openvpn_udp", ClassUtil.instanceOf(CaketubeTransportFactory.class),
                ClassUtil.instanceOf(CaketubeCredentialsSource.class)));
        // Uses the shared ServiceCallback instance as the target for the result of the transport
        // configuration below.
        ServiceCallback serviceCallback = ServiceCallback.INSTANCE;
        ConfigStore transportCore = SdkCore.getInstance().configStore;
        // The transport list is applied on the config executor. The continuation then runs on the
        // UI executor, so the callback can touch UI state once configuration finishes.
        Task.call(new ConfigTask(transportCore, transports), transportCore.executor)
                .continueWith(new app.tasks.ServiceCallback(serviceCallback, 0), SdkCore.UI_EXECUTOR, null);
        // Both the notification title and the channel above take the app name from the same string
        // resource, so they show the same label.
        NotificationConfig notificationConfig = NotificationConfig.newBuilder().title(getResources().getString(R.string.app_name)).channelId("global-vpn-pro").build();
        ConfigStore notificationCore = SdkCore.getInstance().configStore;
        // Notification settings are applied on the config executor first. Listener registration
        // follows on the background executor, so it runs only after the notification config task
        // completes.
        Task.call(new DeferredTask(notificationCore, notificationConfig), notificationCore.executor)
                .continueWith(RegisterListenerTask.INSTANCE, Task.BACKGROUND_EXECUTOR, null);
        // Sets the SDK log level to 2 through its logLevel member, as the final step of setup.
        SdkCore.getInstance().logLevel.aUx(2);
    }

    /**
     * Everything here is queued or quick. Network results arrive later through their callbacks, so
     * no config value fetched here is ready by the time onCreate returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // A new Retrofit instance is built for each request. The base URL comes from a system
        // property whose key and default are the same string. Responses are read as plain strings
        // through the scalars converter.
        Retrofit.Builder adBuilder = new Retrofit.Builder();
        adBuilder.baseUrl(System.getProperty("https://appconfig.example/", "https://appconfig.example/"));
        adBuilder.addConverterFactory(ScalarsConverterFactory.create());
        // Asks for the ad config for this package. The response goes to AdCallback, which receives
        // this application.
        adBuilder.build().create(CallUrls.class)
                .getad(getPackageName()).enqueue(new AdCallback(this));

        // Same setup as the ad request, but fetches the "trads" data for this package into
        // TradsCallback.
        Retrofit.Builder tradsBuilder = new Retrofit.Builder();
        tradsBuilder.baseUrl(System.getProperty("https://appconfig.example/", "https://appconfig.example/"));
        tradsBuilder.addConverterFactory(ScalarsConverterFactory.create());
        tradsBuilder.build().create(CallUrls.class)
                .getdata(getPackageName(), "trads").enqueue(new TradsCallback(this));

        // Same setup again. The slider request takes no package argument and reports to
        // SliderCallback.
        Retrofit.Builder sliderBuilder = new Retrofit.Builder();
        sliderBuilder.baseUrl(System.getProperty("https://appconfig.example/", "https://appconfig.example/"));
        sliderBuilder.addConverterFactory(ScalarsConverterFactory.create());
        sliderBuilder.build().create(CallUrls.class)
                .getslider().enqueue(new SliderCallback(this));

        // The preferences file is named after the package, so the "new_install" flag stays
        // separate from the "_preferences" file opened below.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The flag defaults to false, so it reads false on the first launch and after app data is
        // cleared. Once written, it reads true. For example, launch one reads false and writes
        // true; launch two reads true.
        boolean isNewInstall = prefs.getBoolean("new_install", false);
        if (!isNewInstall) {
            // commit writes synchronously. The flag is saved before the request below is queued,
            // so a crash mid-start does not send the post again on the next launch.
            prefs.edit().putBoolean("new_install", true).commit();
        }
        // Uses the value read before the write, so the post-download request is sent exactly once
        // per install or data clear. It is skipped on every launch where the flag already read
        // true.
        if (!isNewInstall) {
            Retrofit.Builder downloadBuilder = new Retrofit.Builder();
            downloadBuilder.baseUrl(System.getProperty("https://appconfig.example/", "https://appconfig.example/"));
            downloadBuilder.addConverterFactory(ScalarsConverterFactory.create());
            downloadBuilder.build().create(CallUrls.class)
                    .postdwn(getPackageName()).enqueue(new PostDownloadCallback(this));
        }
        SharedPreferences preferences = getSharedPreferences("lang_pref", MODE_PRIVATE);
        String lang = preferences.getString("lang", Locale.getDefault().getLanguage());

        // The file name becomes the package name plus "_preferences". Since pkg is itself the
        // package name, the isEmpty fallback yields the same name whichever branch runs.
        String pkg = getPackageName();
        Prefs.preferences = getSharedPreferences((TextUtils.isEmpty(pkg) ? getPackageName() : pkg) + "_preferences", MODE_PRIVATE);
        // Must come after Prefs.preferences is assigned, because putString writes into that file.
        // This runs on every launch and overwrites the "pw1" value each time.
        Prefs.putString("pw1", "YOUR_PW1_SECRET");
    }
}
