/*
 * Shows a full-screen app-open ad when the whole app comes back to the foreground, and keeps one
 * such ad loaded in between. The constructor registers the instance for per-activity callbacks and
 * with the process lifecycle. The per-activity callbacks only track which activity to show over.
 * The process start event triggers onStart. That method shows the held ad if it is fresh and
 * nothing is marked as showing; otherwise it asks loadAd for a new one. loadAd stores the ad and
 * its load time, and isAdAvailable reads both to judge freshness.
 */
package daldalix.fastdownloader.fbinstadownlaoder.CallApi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import remote.AppConfig;
import ads.FullScreenCallback;

import java.util.Date;

public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so every instance shares it; while it is true, onStart shows nothing and requests a
     * load instead.
     */
    public static boolean isShowingAd = false;
    public final AppClass application;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public long loadTime = 0;

    public AppOpenManager(AppClass application) {

        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public boolean isAdAvailable() {
        // A loaded ad is only used for 4 hours
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    public void loadAd() {

        // Skips a request while the held ad is still fresh; a stale ad stays in appOpenAd until a
        // new load replaces it.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    // A failed load leaves appOpenAd and loadTime as they were.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                application, AppConfig.adOpen, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        // Clears the reference whichever activity is destroyed; it is set again when an activity
        // starts or resumes.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPreCreated(
            @NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(
            @NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {


    }

    /**
     * Runs on the process-wide start event, once each time the app as a whole comes to the
     * foreground, not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenCallback fullScreenContentCallback =
                    new FullScreenCallback(AppOpenManager.this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows over the activity most recently started or resumed.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }
}
