/*
 * Loads a Facebook Audience Network interstitial for a placement id and shows it, covering the
 * wait with a LoadingDialog and reporting the end of the flow through DismissCallback. One shared
 * instance from getInstance holds the current ad, callback and activity, while the dialog is
 * static. showInterstitial creates the ad, attaches a listener and starts the load. The listener's
 * onAdLoaded shows the ad if the process is in the foreground, and onError or
 * onInterstitialDismissed runs the callback and clears it. Callers check isNetworkConnected before
 * calling showInterstitial.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import common.LoadingDialog;

import java.util.List;

public class InterstitialAdHelper {

    /**
     * Created on the first getInstance call and then reused, so all callers share one ad, callback
     * and activity.
     */
    public static InterstitialAdHelper instance;
    public InterstitialAd interstitialAd;
    /**
     * Static, so there is one loading dialog at a time across calls. The load listener dismisses
     * it and sets it to null on load or error.
     */
    public static LoadingDialog progressDialog = null;
    /**
     * Holds the listener of the latest call. onError and onInterstitialDismissed run it and then
     * set it to null, so a second event finds nothing to call until the field is set again.
     */
    public DismissCallback callback;
    public Activity activity;

    public interface DismissCallback {
        void onFinished();
    }

    /**
     * The result is true when mobile data or Wi-Fi is connected or connecting, and false in every
     * other case.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first, and the Wi-Fi state is read only when mobile info is null or
        // neither connected nor connecting.
        if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == State.CONNECTING) || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == State.CONNECTING || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == State.CONNECTED)) {
            return true;
        }
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == State.DISCONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    public static InterstitialAdHelper getInstance() {
        if (instance == null) instance = new InterstitialAdHelper();
        return instance;
    }

    public void showInterstitial(Activity activity, String placementId, DismissCallback listener){

        callback =listener;
        this.activity =activity;
        // The ad of an earlier call is released before it is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(activity,placementId);
        AbstractAdListener adListener = new AbstractAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                if (progressDialog!= null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // If the process is not in the foreground when loading ends, the ad is not shown
                // here and this event does not run the callback.
                if (interstitialAd!= null && interstitialAd.isAdLoaded() && !isAppInBackground((activity))){
                    interstitialAd.show();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog!= null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A failed load ends the flow, so the caller moves on without an ad.
                if (callback!= null){
                    callback.onFinished();
                    callback = null;
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                if (callback!= null){
                    callback.onFinished();
                    callback = null;
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }
        };



        // The listener is attached through the load config. loadAd starts the load, and the result
        // arrives through the listener's methods.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        interstitialAd.loadAd(loadAdConfig);


        callback = listener;

        if (interstitialAd != null) {
            // An ad that already reports loaded is shown at once. Otherwise a new LoadingDialog
            // covers the wait until onAdLoaded or onError closes it.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                // A loading dialog still showing from an earlier call is closed before it is replaced.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new LoadingDialog(activity);
                // No dialog is shown on a finishing activity, and any exception from showing it is
                // only printed, so the load goes on without the dialog.
                if (!activity.isFinishing()) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private  boolean isAppInBackground(Context context) {
        // Starts as true, so an empty process list counts as background. It turns false only when
        // a process of foreground importance lists this app's package.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }
}
