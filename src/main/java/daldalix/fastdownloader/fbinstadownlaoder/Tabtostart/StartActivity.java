/*
 * Builds the start screen shown after the splash and routes its buttons, with every ad choice read
 * from static AppConfig fields at the time of use. On first creation it can open
 * AppConfig.qurekaLink in a Chrome Custom Tab. It then fills a sub-banner area with an AdMob
 * banner, a clickable shimmer view or a Facebook native ad, and shows a three-column
 * cross-promotion grid when online. Start leads to SecondPage and back leads to ExitPage, either
 * at once, after an interstitial, or together with the link. The link is opened by the same
 * Chrome-first, any-browser-fallback intent in three places.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.AppListAdapter;
import ads.BannerAdLoader;
import ads.BlockedAppChecker;
import ads.NetworkChecker;

import ads.AdHelper;
import remote.AppConfig;

import daldalix.fastdownloader.fbinstadownlaoder.R;

public class StartActivity extends BaseActivity
{
	public ShimmerFrameLayout shimmerBanner;
	public RecyclerView gridRecyclerView;
	/**
	 * startButton opens SecondPage, possibly after an interstitial, and shareButton opens a share
	 * chooser.
	 */
	public ImageView startButton,shareButton;
	/**
	 * Wraps the whole sub-banner area and is hidden when startPageNative is off.
	 */
	public RelativeLayout adBorderLayout;
	public FrameLayout adContainer;
	public NativeAdLayout nativeAdLayout;


	@Override
	public void onBackPressed()
	{
		// No branch calls super.onBackPressed, so this activity stays in the stack under ExitPage.
		// With the flag on and a network other than "admob" or "qureka", a back press starts
		// ExitPage at once, as with the flag off.
		if (AppConfig.backpressIsInter && (AppConfig.adModeBackpress.equalsIgnoreCase("admob")
				|| AppConfig.adModeBackpress.equalsIgnoreCase("qureka"))){

			if (AppConfig.adModeBackpress.equalsIgnoreCase("admob")){
				// ExitPage starts only from onAdFinished, so it waits until the interstitial flow
				// ends.
				AdHelper.showInterstitialAd(
						StartActivity.this, new AdHelper.AdCallback() {
							@Override
							public void onAdFinished() {

								Intent intent = new Intent(StartActivity.this, ExitPage.class);
								startActivity(intent);
							}
						},true, BlockedAppChecker.isInBlockedList(0)
				);
			}else if (AppConfig.adModeBackpress.equalsIgnoreCase("qureka")){
				// ExitPage is started before the link, so the browser opens above it and leaving
				// the browser returns to ExitPage.
				Intent myIntent = new Intent(StartActivity.this,
						ExitPage.class);
			startActivity(myIntent);

			// The null SESSION binder extra marks the intent as a Custom Tabs request. setPackage
			// sends it to Chrome only. If no such activity exists, startActivity throws, and the
			// catch sends the same intent without a package so any app handling the URL can open
			// it.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				extras.putBinder("android.support.customtabs.extra.SESSION", null);
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",true);
				intent.setPackage("com.android.chrome");
				intent.setData(Uri.parse(AppConfig.qurekaLink));
				startActivity(intent, extras);
			} catch (Exception ex) {
				ex.printStackTrace();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				extras.putBinder("android.support.customtabs.extra.SESSION", null);
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",true);
				intent.setData(Uri.parse(AppConfig.qurekaLink));
				startActivity(intent, extras);
			}

		}

		}else {
			Intent myIntent = new Intent(StartActivity.this,
					ExitPage.class);
			startActivity(myIntent);

		}





	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// This runs before setContentView on the first onCreate, not on a recreation, so the URL opens
		// once when this screen is built with "qureka" as the splash network.
		if (savedInstanceState == null && AppConfig.splashAds.equalsIgnoreCase("qureka")) {
			// This is the same Chrome-first launch, with a fallback to any handler of the URL, as
			// in onBackPressed. The activity's own layout is set after it.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				extras.putBinder("android.support.customtabs.extra.SESSION", null);
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
				intent.setPackage("com.android.chrome");
				intent.setData(Uri.parse(AppConfig.qurekaLink));
				startActivity(intent, extras);
			} catch (Exception ex) {
				ex.printStackTrace();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				extras.putBinder("android.support.customtabs.extra.SESSION", null);
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
				intent.setData(Uri.parse(AppConfig.qurekaLink));
				startActivity(intent, extras);
			}
		}
		setContentView(R.layout.activity_start);
		//-----------------------------Start Sub Banner--------------------------------
		shimmerBanner = findViewById(R.id.qureka_banner);
		adContainer = findViewById(R.id.hscrollContainer);
		adBorderLayout = findViewById(R.id.linear);
		// With "admob" the banner loads into adContainer. With "qureka" the shimmer view only
		// becomes visible, and its click opens qurekaLink. Any other value loads a native ad
		// through ads.AdHelper.loadNativeAd. With banners off,
		// the whole bordered area is hidden.
		if (AppConfig.startPageNative) {
			// Start Sub Banner
			if (AppConfig.startPageNativeAds.equalsIgnoreCase("admob")){
				// The AdMob banner takes its unit id from AppConfig.adNativeStartPage.
				BannerAdLoader.loadBanner(
						StartActivity.this,adContainer,AppConfig.adNativeStartPage
				);
			}else if (AppConfig.startPageNativeAds.equalsIgnoreCase("qureka")){
				shimmerBanner.setVisibility(View.VISIBLE);
			}else {
				//------------------Native Ad----------------------------
				adBorderLayout.setBackgroundResource(R.drawable.adsborder);
				// The native ad renders into native_ad_container33 with the unit id
				// AppConfig.facebookNativeStartPage, after the area gets the adsborder background.
				nativeAdLayout = findViewById(R.id.native_ad_container33);
				ads.AdHelper.loadNativeAd(getApplicationContext(),nativeAdLayout, AppConfig.facebookNativeStartPage);
			}
		}else {
			adBorderLayout.setVisibility(View.GONE);
		}

		// The click listener is attached in every mode, not only "qureka", and opens the same link
		// with the Chrome-first fallback.
		shimmerBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Bundle extras = new Bundle();
					extras.putBinder("android.support.customtabs.extra.SESSION", null);
					intent.putExtras(extras);
					intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
					intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",true);
					intent.setPackage("com.android.chrome");
					intent.setData(Uri.parse(AppConfig.qurekaLink));
					startActivity(intent, extras);
				} catch (Exception ex) {
					ex.printStackTrace();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Bundle extras = new Bundle();
					extras.putBinder("android.support.customtabs.extra.SESSION", null);
					intent.putExtras(extras);
					intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
					intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS",true);
					intent.setData(Uri.parse(AppConfig.qurekaLink));
					startActivity(intent, extras);
				}
			}
		});
		//----------------------------- End Sub Banner --------------------------------

		//----------------------------- Cross Promotion ------------------------------
		if (NetworkChecker.isConnected(getApplicationContext())) {
			if (AppConfig.moreApps.equals("1")){
				gridRecyclerView = findViewById(R.id.gridView1);
				gridRecyclerView.setHasFixedSize(true);
				// setHasFixedSize says adapter changes do not alter the grid's size, and
				// setLayoutFrozen(true) suppresses its own layout and scroll requests.
				gridRecyclerView.setLayoutFrozen(true);
				// Three columns, and the adapter lists AppConfig.crossPromotionApps.
				gridRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
				AppListAdapter adapter = new AppListAdapter(getApplicationContext(), AppConfig.crossPromotionApps);
				gridRecyclerView.setAdapter(adapter);
			}
		}
		//----------------------------- Cross Promotion ------------------------------
		shareButton = findViewById(R.id.share);
		startButton = findViewById(R.id.start);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		startButton.setAnimation(animation);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// Every path ends at SecondPage. An ad only delays it until its callback runs. Any
				// adModeStart other than "admob" goes through InterstitialAdHelper.
				if (AppConfig.startIsInter) {
					if (AppConfig.adModeStart.equalsIgnoreCase("admob")) {
						// Offline, the AdMob path skips the ad and opens SecondPage at once.
						// Online, SecondPage opens from onAdFinished.
						if (NetworkChecker.isConnected(StartActivity.this)) {
							AdHelper.showInterstitialAd(
									StartActivity.this, new AdHelper.AdCallback() {
										@Override
										public void onAdFinished() {
											startActivity(
													new Intent(
															StartActivity.this,
															SecondPage.class
													)
											);
										}
									}, true, BlockedAppChecker.isInBlockedList(0)
							);
						} else {
							startActivity( new Intent( StartActivity.this, SecondPage.class ) );
						}
					} else {
						// This path uses InterstitialAdHelper's own network test and the placement
						// AppConfig.startFacebookInterId. SecondPage opens from onFinished, which
						// runs after the ad is dismissed or reports an error.
						if (InterstitialAdHelper.isNetworkConnected(StartActivity.this)) {
							InterstitialAdHelper.getInstance().showInterstitial(StartActivity.this, AppConfig.startFacebookInterId, new InterstitialAdHelper.DismissCallback() {
								@Override
								public void onFinished() {
									startActivity( new Intent( StartActivity.this, SecondPage.class ) );
								}
							});
						} else {
							startActivity( new Intent( StartActivity.this, SecondPage.class ) );
						}
					}
				}else {
					// With startIsInter off, no ad is tried.
					startActivity( new Intent( StartActivity.this, SecondPage.class ) );
				}
			}});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View view ) {
				// Sends a plain-text recommendation with the store link through a chooser. Any
				// exception is dropped with no message to the user.
				try {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
					String shareMessage= "\nLet me recommend you this application\n\n";
					shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=daldalix.fastdownloader.fbinstadownlaoder\n\n";
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					startActivity(Intent.createChooser(shareIntent, "choose one"));

				} catch(Exception e) {
				}
			}
		});
		ImageView gift = findViewById(R.id.gift);
		// This fades between 30% and full opacity over 500 ms, starting 20 ms late, and pulses back
		// and forth.
		AlphaAnimation pulse = new AlphaAnimation(0.3F, 1F);
		pulse.setDuration(500);
		pulse.setStartOffset(20);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		gift.startAnimation(pulse);


		// Status Color
		Window window = getWindow();
		// Drawing system bar backgrounds must be on and the translucent status flag off for
		// setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// set status bar color
		window.setStatusBarColor(getResources().
				getColor(R.color.colorPrimaryDark));

		// Resets the shared AppConfig.pendingValue each time this screen is created.
		AppConfig.pendingValue = "";
		// This preloads an interstitial through ads.AdHelper each time the screen is created.
		AdHelper.loadAd(this);
	}



}
