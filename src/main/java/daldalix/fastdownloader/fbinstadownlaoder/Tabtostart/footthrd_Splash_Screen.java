/*
 * Runs the splash screen: it plays entry animations on the icon and app name, shows a
 * LoadingDialog, and after a 4000 ms delay picks how to leave. Depending on AppConfig it loads an
 * AdMob app-open ad, shows an AdMob or Facebook interstitial, or goes on at once. The interstitial
 * paths and the no-ad path all call navigateNext, which opens the next screen from AppConfig flags
 * and finishes the splash. The app-open path hands that step to AppOpenAdCallback, built with this
 * activity. onDestroy drops the pending delay and the static dialog.
 */
package daldalix.fastdownloader.fbinstadownlaoder.Tabtostart;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AppOpenAdCallback;
import ads.AdDismissCallback;
import ads.BlockedAppChecker;
import ads.NetworkChecker;

import ads.AdHelper;
import remote.AppConfig;
import common.LoadingDialog;

import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.activities.MainActivity;


public class footthrd_Splash_Screen  extends Activity
{
	public ImageView iconImage;
	public TextView appNameText;
	/**
	 * The delayed task loads an app-open ad only while this is null.
	 */
	public AppOpenAd appOpenAd = null;
	public Animation slideAnimation;

	/**
	 * Static, so it is shared by every instance of this screen. onCreate replaces it, and
	 * onDestroy dismisses and clears it.
	 */
	public static LoadingDialog progressDialog=null;
	/**
	 * Both callbacks are created in the delayed task, each given this activity. Only loadCallback
	 * is passed to AppOpenAd.load there.
	 */
	public AppOpenAd.AppOpenAdLoadCallback loadCallback;
	public FullScreenContentCallback fullScreenCallback;
	// Handler() binds to the main looper, as the activity is created on the main thread. It holds the
	// 4000 ms wait of onCreate, so that onDestroy can drop it when the user leaves first.
	public final Handler handler = new Handler();

	/**
	 * With checkVpn, SplashOrCountryCardTask runs on the UI thread and any exception shows as a toast.
	 * Otherwise the first true flag wins, in this order: firstPage, secondVisible, then the checks of policy,
	 * gender, interest, username. If none is true, MainActivity opens. Each branch finishes the
	 * splash so that back doesn't return to it.
	 */
	public void navigateNext(){
		if(AppConfig.checkVpn){
			try {
				runOnUiThread(new androidx.emoji2.text.SplashOrCountryCardTask(this));
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}

		}else {
			if (AppConfig.firstPage) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, StartActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			} else if (AppConfig.secondVisible) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, SecondPage.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			} else if (AppConfig.checkAgreePolicy) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, Activity_Policy.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			} else if (AppConfig.checkGender) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, SelectGender.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			} else if (AppConfig.checkInterest) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, Sel_interest.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			} else if (AppConfig.checkUsername) {
				Intent intent = new Intent( footthrd_Splash_Screen.this, SelectUsername.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			}  else {

				Intent intent = new Intent( footthrd_Splash_Screen.this, MainActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
				finish();
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{		super.onCreate( savedInstanceState );
		setContentView( R.layout.splash_act);
		iconImage=this.findViewById( R.id.icon );
		appNameText=findViewById( R.id.appname );

		// Navigation and status bars both take colorPrimary.
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
		slideAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.s_slide_bottom_to_top);
		// Every listener method is empty, so the end of the animation starts nothing. The next
		// step is timed by the handler alone.
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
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

		iconImage.setAnimation(slideAnimation);

		Animation  rightanimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);
		appNameText.setAnimation(rightanimation);

		// The dialog stays up through the 4000 ms wait and any ad load, and it is closed in
		// onDestroy.
		progressDialog=new LoadingDialog(this);
		progressDialog.show();


		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// adopenOn takes priority over isInterSplash. This branch never calls
				// navigateNext itself; moving on is left to the load callback passed to
				// AppOpenAd.load.
				if (AppConfig.adopenOn) {

					if (appOpenAd== null) {
						fullScreenCallback = new AdDismissCallback(footthrd_Splash_Screen.this);
						loadCallback = new AppOpenAdCallback(footthrd_Splash_Screen.this);

						AppOpenAd.load(footthrd_Splash_Screen.this, AppConfig.adOpen, new AdRequest.Builder().build(),
								AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
					}
				} else {
					if (AppConfig.isInterSplash) {
						if (AppConfig.splashAds.equalsIgnoreCase("admob")){

							// Offline, the AdMob path calls navigateNext at once instead of
							// waiting for onAdFinished.
							if (NetworkChecker.isConnected(footthrd_Splash_Screen.this)) {
								AdHelper.showInterstitialAd(
										footthrd_Splash_Screen.this, new AdHelper.AdCallback() {
											@Override
											public void onAdFinished() {
												navigateNext();

											}
										},true, BlockedAppChecker.isInBlockedList(0)
								);
							}else {

								navigateNext();
							}
						}else if (AppConfig.splashAds.equalsIgnoreCase("qureka")) {
							// With "qureka" no ad shows here. StartActivity reads the same
							// splashAds value and opens AppConfig.qurekaLink on its first
							// creation.
							navigateNext();
						}else {
							// Any other splashAds value goes to InterstitialAdHelper with
							// AppConfig.facebookInterSplash, and navigateNext runs from onFinished
							// after the ad is dismissed or reports an error.
							if (InterstitialAdHelper.isNetworkConnected(footthrd_Splash_Screen.this)) {
								InterstitialAdHelper.getInstance().showInterstitial(footthrd_Splash_Screen.this, AppConfig.facebookInterSplash, new InterstitialAdHelper.DismissCallback() {
									@Override
									public void onFinished() {
										navigateNext();

									}
								});
							}else {
								navigateNext();


							}
						}
					}else {
						// With no splash ad enabled, the splash moves on straight after the delay.
						navigateNext();

					}
				}
			}
		},4000);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending runnable and message of this handler, so the delayed
		// task can't load an ad or start a screen after the splash is gone.
		handler.removeCallbacksAndMessages(null);
		// Dismissing here keeps the dialog's window from outliving the activity, and nulling the
		// static field drops the reference to it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
