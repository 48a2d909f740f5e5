/*
 * Gives the main page two actions: download passes the trimmed text of the link field to
 * DownloadVideosMain.start, and gallery opens GalleryActivity. When AppConfig.isInterGallery is
 * set, AppConfig.icGalleryAds picks the ad path: "admob" goes through AdHelper, "qureka" opens at
 * once, and any other value goes through InterstitialAdHelper. Each ad path hands openGallery over
 * as the callback so the gallery opens after the ad, and opens at once when there is no
 * connection.
 */
package daldalix.fastdownloader.fbinstadownlaoder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import ads.AdHelper;
import ads.BlockedAppChecker;
import ads.NetworkChecker;
import base.BaseActivity;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;
import daldalix.fastdownloader.fbinstadownlaoder.webservices.DownloadVideosMain;
import remote.AppConfig;

/**
 * The app's main page, reached at the end of the entry flow with the extras the pages before it
 * forward. It opens the gallery (after the gallery interstitial) and downloads a pasted link.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EditText link = findViewById(R.id.link);
        // The field is read at tap time, so the current text is sent; an empty field reaches start
        // as an empty string.
        findViewById(R.id.download).setOnClickListener(view -> DownloadVideosMain.start(MainActivity.this, link.getText().toString().trim()));
        findViewById(R.id.gallery).setOnClickListener(view -> {
            if (AppConfig.isInterGallery) {
                // Matching ignores case, so "AdMob" also picks this path; icGalleryAds must not be
                // null here.
                if (AppConfig.icGalleryAds.equalsIgnoreCase("admob")) {
                    if (NetworkChecker.isConnected(MainActivity.this)) {
                        // openGallery is passed as the callback, so the gallery opens only when
                        // AdHelper calls it back.
                        AdHelper.showInterstitialAd(MainActivity.this, this::openGallery, true, BlockedAppChecker.isInBlockedList(0));
                    } else {
                        openGallery();
                    }
                } else if (AppConfig.icGalleryAds.equalsIgnoreCase("qureka")) {
                    // The gallery opens the link itself in this mode.
                    openGallery();
                } else {
                    // Covers every value other than the two names above, including unexpected
                    // ones.
                    if (InterstitialAdHelper.isNetworkConnected(MainActivity.this)) {
                        InterstitialAdHelper.getInstance().showInterstitial(MainActivity.this, AppConfig.facebookInterIcGallery, this::openGallery);
                    } else {
                        openGallery();
                    }
                }
            } else {
                openGallery();
            }
        });
    }

    /**
     * Takes no arguments, so each ad path can pass it as a method reference callback.
     */
    public void openGallery() {
        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
    }
}
