/*
 * Exit confirmation screen. When the device is online and the remote moreApps flag allows it, a
 * three-column grid lists cross-promotion apps from AppConfig. The yes button opens ThirdPage,
 * first showing an interstitial when the exit-ad settings call for one and the device is
 * connected; ExitPage stays open on that path. The no button finishes this screen and opens the
 * first page that the remote flags allow. A banner image opens a fixed web link in a browser, and
 * the button views get slide-in animations before the status bar is recoloured.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import base.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;
import remote.AppConfig;

import ads.AppListAdapter;
import ads.BlockedAppChecker;
import ads.NetworkChecker;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;

public class ExitPage extends BaseActivity {
    public Animation leftSideAnimation;
    public ImageView yesButton, noButton, exitButtons, qurekaBanner;
    public RecyclerView gridView;
    public GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_page);


        exitButtons = findViewById(R.id.exit_btns);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        qurekaBanner = findViewById(R.id.startpage_qureka2);

        // The app grid needs both a connection and the remote flag moreApps equal to the
        // string "1". Otherwise gridView stays unset and nothing is bound.
        if (NetworkChecker.isConnected(getApplicationContext())) {
            if (AppConfig.moreApps.equals("1")) {
                gridLayoutManager = new GridLayoutManager(this, 3);
                gridView = findViewById(R.id.gridView1);
                // Freezing the grid suppresses its scrolling and touch handling, so the grid stays
                // still.
                gridView.setHasFixedSize(true);
                gridView.setLayoutFrozen(true);
                gridView.setLayoutManager(gridLayoutManager);
                // The adapter gets the application context, not the activity, and the
                // crossPromotionApps list as it stands when the screen is created.
                AppListAdapter exitPageAdapter = new AppListAdapter(getApplicationContext(), AppConfig.crossPromotionApps);
                gridView.setAdapter(exitPageAdapter);

            }

        }


        // Every branch ends in ThirdPage without finishing ExitPage; the branches differ only in
        // which ad, if any, comes first. Example: isInterExit true, exitAds "AdMob" (case is
        // ignored) and no connection go straight to ThirdPage.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.isInterExit) {
                    // Any value other than "admob" goes through InterstitialAdHelper with
                    // facebookInterExit.
                    if (AppConfig.exitAds.equalsIgnoreCase("admob")) {

                        if (NetworkChecker.isConnected(ExitPage.this)) {
                            // ThirdPage starts only from the callback, after the ad flow reports
                            // that it has finished.
                            AdHelper.showInterstitialAd(ExitPage.this, new AdHelper.AdCallback() {
                                @Override
                                public void onAdFinished() {

                                    Intent i = new Intent(ExitPage.this, ThirdPage.class);

                                    startActivity(i);
                                }

                            }, true, BlockedAppChecker.isInBlockedList(0));
                        } else {

                            // Offline, the ad is skipped and ThirdPage opens directly.
                            Intent intent = new Intent(ExitPage.this, ThirdPage.class);
                            startActivity(intent);


                        }
                    } else {

                        // This branch checks the connection through InterstitialAdHelper rather
                        // than NetworkChecker, and passes the facebookInterExit value to
                        // showInterstitial.
                        if (InterstitialAdHelper.isNetworkConnected(ExitPage.this)) {

                            InterstitialAdHelper.getInstance().showInterstitial(ExitPage.this, AppConfig.facebookInterExit, new InterstitialAdHelper.DismissCallback() {
                                @Override
                                public void onFinished() {
                                    startActivity(new Intent(ExitPage.this, ThirdPage.class));

                                }
                            });

                        } else {
                            Intent intent = new Intent(ExitPage.this, ThirdPage.class);
                            startActivity(intent);


                        }


                    }

                } else {

                    // With exit ads off, ThirdPage opens at once.
                    Intent intent = new Intent(ExitPage.this, ThirdPage.class);
                    startActivity(intent);


                }


            }
        });


        // The checks run in this order and the first true flag wins: checkVpn, firstPage,
        // secondVisible, else MainActivity. For example, checkVpn false, firstPage false and
        // secondVisible true open SecondPage. Each target starts with FLAG_ACTIVITY_NEW_TASK, and
        // ExitPage then finishes.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppConfig.checkVpn) {

                    Intent i = new Intent(ExitPage.this, HomeVpn.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();

                } else if (AppConfig.firstPage) {

                    Intent i = new Intent(ExitPage.this, StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else if (AppConfig.secondVisible) {

                    Intent i = new Intent(ExitPage.this, SecondPage.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(ExitPage.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            }
        });


        qurekaBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A fixed address, unlike SelectUsername, which reads its link from AppConfig.
                Uri uri = Uri.parse("https://545.win.qureka.com/");

                Intent gameintent = new Intent(Intent.ACTION_VIEW, uri);


                // The extra uses a Custom Tabs key name, and setPackage below restricts the view
                // intent to the Chrome browser package.
                gameintent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

                gameintent.setPackage("com.android.chrome");

                startActivity(gameintent);


            }
        });


        // Each listener attached in this method has empty callbacks, so the animations run without
        // any follow-up action.
        leftSideAnimation
                = AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.left_side);
        leftSideAnimation.setAnimationListener(new Animation
                .AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The exit button container slides in with R.anim.right.
        exitButtons.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right));


        leftSideAnimation
                = AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.left_side);

        noButton.setAnimation(leftSideAnimation);
        leftSideAnimation.setAnimationListener(new Animation
                .AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A view holds one animation at a time, so this replaces the left_side animation just set,
        // and the no button runs R.anim.right.
        noButton.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right));

        leftSideAnimation
                = AnimationUtils
                .loadAnimation(getApplicationContext(),
                        R.anim.left_side);

        yesButton.setAnimation(leftSideAnimation);
        leftSideAnimation.setAnimationListener(new Animation
                .AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // In the same way, the yes button ends up with R.anim.right in place of left_side.
        yesButton.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right));

        Window window = this.getWindow();
        // The status bar colour set below only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // set and translucent status cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }


}
