/*
 * Runs the VPN home screen: it shows the connection state and chosen country, places optional ad
 * and promo views, and starts or stops the VPN. onStart registers the activity as an SDK state
 * listener and onStop removes it. While the screen is visible, every state push calls
 * observeVpnState, which re-reads the state to set the status text, button background and
 * pulsator, then refreshes the country card. startVpnCheck toggles the connection after an
 * optional interstitial: a connected VPN is stopped, and any other state starts the setup check. A
 * country picked through request code 1200 updates the card and stops a connected session through
 * HomeVpnCallback.
 */
package daldalix.fastdownloader.fbinstadownlaoder.VPN;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.emoji2.text.SplashOrCountryCardTask;

import com.anchorfree.sdk.VpnSdk;
import com.anchorfree.sdk.SdkCore;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.vpnservice.VpnState;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import ads.AdHelper;
import remote.AppConfig;

import ads.BannerAdLoader;
import ads.BlockedAppChecker;
import ads.ExceptionIntentFactory;
import ads.IntentExtrasBuilder;
import ads.NetworkChecker;

import client.VpnController;

import app.vpn.VpnConnectClickListener;
import app.vpn.VpnDisconnectCallback;
import app.vpn.VpnMenuClickListener;
import app.vpn.VpnSetupCallback;

import base.BaseActivity;

import callbacks.ServiceCallback;
import callbacks.StateListener;

import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import errors.BundleHolder;
import errors.MeasurementParams;
import errors.NetworkException;
import errors.VpnConnection;

import transport.VpnTransportException;

import daldalix.fastdownloader.fbinstadownlaoder.CallApi.AppClass;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.ExitPage;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.InterstitialAdHelper;

import storage.Prefs;

import util.ResourceNames;

public class HomeVpn extends BaseActivity implements StateListener {
    public PulsatorLayout pulsator;
    public TextView txt_country, txt_status;
    public CardView cv_activation;
    /**
     * Passed to BlockedAppChecker.isInBlockedList by both interstitials shown from this screen, in
     * startVpnCheck and in onBackPressed.
     */
    public static final int defaultCode = 0;
    public LinearLayout cv_country_selected;
    public ImageView ib_country_flag;
    /**
     * Display name of the chosen country in the device locale; onStart fills it from the sname
     * preference and a picked country replaces it.
     */
    public String countryName = null;
    /**
     * Lowercase country code matching countryName; it is lowercased because Locale keeps the
     * country upper-cased, so the default "ca" reads back as "CA" before toLowerCase.
     */
    public String countryCode = null;
    /**
     * observeVpnState sets this false in the connecting states and true in CONNECTED, IDLE and
     * PAUSED; its error path leaves the value unchanged.
     */
    public boolean ready = true;
    public RelativeLayout hscrollContainer;
    public FrameLayout admob_native;
    public NativeAdLayout fb_native;
    public ShimmerFrameLayout shimmerBanner;
    public RelativeLayout rl_activation;
    public ImageView qureka2;
    /** The last VPN state ordinal the screen was told; 0 until then. */
    public static int currentState;


    /**
     * The pushed state is not used; observeVpnState asks the SDK again and redraws from that
     * answer.
     */
    @Override
    public void onVpnStateChanged(VpnState state) {

        observeVpnState();

    }

    /**
     * Toggles the VPN. When the connect interstitial is enabled and the device is online, the
     * state check waits until the ad flow ends; when offline or with the interstitial off, it runs
     * at once. In every path a CONNECTED state leads to sendUiMessage, which stops the VPN, any
     * other state leads to connectVpn, and a failed query only shows a toast.
     */
    public final void startVpnCheck() {

        if (AppConfig.coneectlIsInter) {

            // The value "admob" uses AdHelper with the NetworkChecker test; any other value uses
            // InterstitialAdHelper with the Facebook interstitial id and its own connectivity
            // test.
            if (AppConfig.adModeConeectl.equalsIgnoreCase("admob")) {

                if (NetworkChecker.isConnected(HomeVpn.this)) {
                    // The state query sits inside onAdFinished, so the toggle happens only after
                    // the ad flow has ended.
                    AdHelper.showInterstitialAd(HomeVpn.this, new AdHelper.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                                @Override
                                public void onStateChanged(VpnState state) {
                                    if (state == VpnState.CONNECTED) {
                                        sendUiMessage(HomeVpn.this);
                                    } else {
                                        connectVpn(HomeVpn.this);
                                    }
                                }

                                @Override
                                public void onError(VpnConnection error) {
                                    Toast.makeText(HomeVpn.this, "VPN Check failed", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }, true, BlockedAppChecker.isInBlockedList(defaultCode));

                } else {

                    VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                        @Override
                        public void onStateChanged(VpnState state) {
                            if (state == VpnState.CONNECTED) {
                                sendUiMessage(HomeVpn.this);
                            } else {
                                connectVpn(HomeVpn.this);
                            }
                        }

                        @Override
                        public void onError(VpnConnection error) {
                            Toast.makeText(HomeVpn.this, "VPN Check failed", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            } else {

                if (InterstitialAdHelper.isNetworkConnected(HomeVpn.this)) {
                    InterstitialAdHelper.getInstance().showInterstitial(HomeVpn.this, AppConfig.coneectlFacebookInterId, new InterstitialAdHelper.DismissCallback() {
                        @Override
                        public void onFinished() {

                            VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                                @Override
                                public void onStateChanged(VpnState state) {
                                    if (state == VpnState.CONNECTED) {
                                        sendUiMessage(HomeVpn.this);
                                    } else {
                                        connectVpn(HomeVpn.this);
                                    }
                                }

                                @Override
                                public void onError(VpnConnection error) {
                                    Toast.makeText(HomeVpn.this, "VPN Check failed", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                } else {

                    VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                        @Override
                        public void onStateChanged(VpnState state) {
                            if (state == VpnState.CONNECTED) {
                                sendUiMessage(HomeVpn.this);
                            } else {
                                connectVpn(HomeVpn.this);
                            }
                        }

                        @Override
                        public void onError(VpnConnection error) {
                            Toast.makeText(HomeVpn.this, "VPN Check failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }


        } else {

            // With the connect interstitial off, the state is queried straight away and no ad is
            // involved.
            VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                @Override
                public void onStateChanged(VpnState state) {
                    if (state == VpnState.CONNECTED) {
                        sendUiMessage(HomeVpn.this);

                    } else {
                        connectVpn(HomeVpn.this);
                    }
                }

                @Override
                public void onError(VpnConnection error) {
                    Toast.makeText(HomeVpn.this, "VPN Check failed", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Casts the task handle to SdkVpnController. Any other handle type throws ClassCastException here.
     */
    public static void sendUiMessage(HomeVpn vpn) {
        // Stops the current session with reason "m_ui"; any work after the stop belongs to
        // VpnDisconnectCallback.
        VpnController task = AppClass.vpnClient.getTaskHandle();
        VpnDisconnectCallback vpnDisconnectCallback = new VpnDisconnectCallback(vpn);
        ((com.anchorfree.sdk.SdkVpnController) task).stop("m_ui", vpnDisconnectCallback);
    }

    /**
     * Runs the client's status check; VpnSetupCallback receives its result and any error.
     */
    public static void connectVpn(HomeVpn vpn) {
        AppClass.vpnClient.getStatusChecker().check(new VpnSetupCallback(vpn));
    }

    /**
     * Logs the failure under tag HomeVpn, then maps it to a toast. Types are tested in order, so
     * the first match wins; a Throwable that matches none of the three outer types is only logged.
     */
    public void showVpnError(Throwable error){
        Log.w("HomeVpn", error);
        if (error instanceof NetworkException){
            showMessage("Check internet connection");
        } else if (error instanceof PartnerApiException){
            // Checked before the VpnConnection family, which it belongs to.
            // This is a switch on a String, so a null content value throws NullPointerException.
            switch (((PartnerApiException) error).getContent()) {
                case "TRAFFIC_EXCEED":
                    showMessage("Server unavailable");
                    break;
                case "NOT_AUTHORIZED":
                    showMessage("User unauthorized");
                    break;
                default:
                    showMessage("Other error. Check PartnerApiException constants");
            }
        }else if (error instanceof VpnConnection){
            // Specific subtypes are tested first, and "Error in VPN Service" covers every other
            // VpnConnection.
            if (error instanceof MeasurementParams){
                showMessage("User revoked vpn permissions");
            }else if (error instanceof BundleHolder){
                showMessage("User canceled to grant vpn permissions");
            }else if (error instanceof VpnTransportException){
                // Example: a transport error with code 181 shows "Connection with vpn server was
                // lost", while a code such as 100 falls to the generic transport message.
                switch (((VpnTransportException) error).code){
                    case 181:
                        showMessage("Connection with vpn server was lost");
                        break;
                    case 191:
                        showMessage("Client traffic exceeded");
                        break;
                    default:
                        showMessage("Error in VPN transport");
                }
            }else {
                showMessage("Error in VPN Service");
            }
        }
    }

    /**
     * Refreshes the screen from the SDK with three asynchronous calls. The first state query sets
     * the status area, the status check's answers are dropped, and a second state query sets the
     * country card. Each call has its own callback, so the two views update independently.
     */
    public final void observeVpnState() {
        VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
            @Override
            public void onStateChanged(VpnState state) {

                // currentState keeps the state's position in the enum
                currentState = state.ordinal();
                // Example: CONNECTED stops the pulsator, shows "Connected" and uses the active
                // background; IDLE does the same with the disabled background. Any state not
                // listed leaves the views as they were.
                switch (state){
                    case CONNECTED:
                        pulsator.stop();
                        txt_status.setText("Connected");
                        rl_activation.setBackground(getResources().getDrawable(R.drawable.activation_bg));
                        ready = true;
                        break;
                    case IDLE:
                        pulsator.stop();
                        txt_status.setText("Not Connected");
                        rl_activation.setBackground(getResources().getDrawable(R.drawable.activation_disable_bg));
                        ready = true;
                        break;
                    // PAUSED changes the text and background but leaves the pulsator running or
                    // stopped as it was.
                    case PAUSED:
                        txt_status.setText("Paused");
                        rl_activation.setBackground(getResources().getDrawable(R.drawable.activation_bg));
                        ready = true;
                        break;
                    // Because of the fall-through, CONNECTING_PERMISSIONS and CONNECTING_CREDENTIALS
                    // both end on "Connecting VPN" and start the pulsator. Only
                    // CONNECTING_PERMISSIONS also makes the button unclickable.
                    case CONNECTING_PERMISSIONS:
                        txt_status.setText("Checking VPN");
                        rl_activation.setClickable(false);
                        rl_activation.setBackground(getResources().getDrawable(R.drawable.activation_bg));
                        ready = false;
                        // falls through
                    case CONNECTING_CREDENTIALS:
                        txt_status.setText("Checking Credentials");
                        ready = false;
                        // falls through
                    case CONNECTING_VPN:
                        txt_status.setText("Connecting VPN");
                        ready = false;
                        pulsator.start();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(VpnConnection error) {
                // Undoes what the connecting states set: it stops the pulsator and makes the
                // button clickable again after CONNECTING_PERMISSIONS turned that off.
                pulsator.stop();
                rl_activation.setClickable(true);
                txt_status.setText("VPN can't connect, please try again..");
                rl_activation.setBackground(getResources().getDrawable(R.drawable.activation_disable_bg));

            }
        });

        // Only the call itself matters here; both callbacks are empty, so its outcome never
        // reaches the screen.
        AppClass.vpnClient.getStatusChecker().check(new ServiceCallback<Boolean>() {
            @Override
            public void onStateChanged(Boolean aBoolean) {

            }

            @Override
            public void onError(VpnConnection error) {

            }
        });
        //set country name and image to card view
        VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
            @Override
            public void onStateChanged(VpnState state) {

                if (state == VpnState.CONNECTED) {

                    //set country name and image
                    VpnConnectCallback task = new VpnConnectCallback(HomeVpn.this);
                    // Country info is fetched only while connected. Any other state runs the SplashOrCountryCardTask
                    // runnable on the UI thread.
                    SdkCore.getInstance().AUZ().continueWith(com.anchorfree.sdk.Callbacks.aux(task), SdkCore.UI_EXECUTOR, null);

                } else {
                    runOnUiThread(new SplashOrCountryCardTask(HomeVpn.this));
                }

            }
            // If the state query fails, the card falls back to the select-country text and flag.
            @Override
            public void onError(VpnConnection error) {
                txt_country.setText("Select a country");
                ib_country_flag.setImageDrawable(getResources().getDrawable(R.drawable.select_flag_image));
            }

        });

    }

    /**
     * Short toast on this activity, used by showVpnError and the reconnect path.
     */
    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * An error pushed by the SDK listener first redraws the screen from a fresh state query, then
     * shows the matching message.
     */
    @Override
    public void onError(VpnConnection error) {
        observeVpnState();
        showVpnError(error);
    }

    /**
     * Request 1200 returns a picked country; other codes and results that are not OK do nothing
     * beyond the super call and the subscription read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1100) {
            if (resultCode == RESULT_OK) {
                data.getStringExtra("subscription");
            }
        } else if (requestCode == 1200) {
            if (resultCode == RESULT_OK) {

                // Needs a non-null result intent with a "country" extra; if either is missing,
                // this line throws NullPointerException. Example: an extra "DE" becomes "de", and
                // the Locale below shows "Germany" in an English locale.
                String country = data.getStringExtra("country").toLowerCase();

                Locale locale = new Locale("", country);
                this.txt_country.setText(locale.getDisplayCountry());
                // Looks up the flag drawable by name at run time; getIdentifier returns 0 when no
                // drawable has that name.
                this.ib_country_flag.setImageResource(this.getResources().getIdentifier(ResourceNames.build("drawable/", country), "drawable", this.getPackageName()));
                countryName = locale.getDisplayCountry();
                countryCode = country;
                //observe vpn state changes
                observeVpnState();

                // Only a connected VPN is stopped here, through HomeVpnCallback; in any other
                // state nothing more happens in this method after the views are updated.
                VpnSdk.getVpnState(new ServiceCallback<VpnState>() {
                    @Override
                    public void onStateChanged(VpnState state) {
                        if (state == VpnState.CONNECTED) {

                            // reconnect vpn if connection is established
                            showMessage("Reconnecting to VPN with ");
                            txt_status.setText("Reconnecting to VPN");
                            VpnController task = AppClass.vpnClient.getTaskHandle();
                            HomeVpnCallback homeVpnCallback = new HomeVpnCallback(HomeVpn.this);
                            ((com.anchorfree.sdk.SdkVpnController) task).stop("m_ui", homeVpnCallback);
                        }
                    }

                    @Override
                    public void onError(VpnConnection error) {
                        showVpnError(error);
                    }
                });

            }
        }
    }

    @Override
    public void onBackPressed() {
        // With exit ads on, "admob" leaves after its ad and the second provider value also opens its
        // link. Any other provider value leaves at once, as with exit ads off.
        if (AppConfig.backpressIsInter && (AppConfig.adModeBackpress.equalsIgnoreCase("admob")
                || AppConfig.adModeBackpress.equalsIgnoreCase("qureka"))) {

            // The admob branch leaves only after the ad flow ends. It goes to ExitPage when
            // exitVisible is set; otherwise finishAffinity closes this activity and those below it
            // that share its affinity.
            if (AppConfig.adModeBackpress.equalsIgnoreCase("admob")) {
                AdHelper.showInterstitialAd(this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        if (AppConfig.exitVisible) {
                            Intent intent = new Intent(HomeVpn.this, ExitPage.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            finishAffinity();
                        }

                    }
                }, true, BlockedAppChecker.isInBlockedList(defaultCode));
            } else if (AppConfig.adModeBackpress.equalsIgnoreCase("qureka")) {
                // The activity is finished before the link opens, so the link is launched from a
                // finishing activity.
                if (AppConfig.exitVisible) {
                    Intent intent = new Intent(HomeVpn.this, ExitPage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finishAffinity();
                }
                // Targets Chrome with Custom Tabs extras, a null session binder and instant apps
                // enabled, so the link opens as a custom tab.
                try {
                    final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setPackage(CUSTOM_TAB_PACKAGE_NAME);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                } catch (Exception e) {
                    // If the Chrome-bound launch throws, the catch builds a replacement intent
                    // through ExceptionIntentFactory and IntentExtrasBuilder. It adds the same
                    // extras and data but never calls setPackage.
                    final Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
                    final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
                    final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
                    final Bundle extras = IntentExtrasBuilder.putBinderAndExtra(EXTRA_CUSTOM_TABS_SESSION, null, intent, EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }

            }

        } else {
            if (AppConfig.exitVisible) {
                Intent intent = new Intent(HomeVpn.this, ExitPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finishAffinity();
            }
        }


    }

    /**
     * Sets up the screen: an optional promo link on a fresh start, the promo button, the native ad
     * slot, the country and activation views with their click listeners, and an ad preload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null savedInstanceState means a fresh creation, so the promo link opens once and not
        // again when a configuration change recreates the activity.
        if (savedInstanceState == null && AppConfig.splashAds.equalsIgnoreCase("qureka")) {
            try {
                final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                extras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setPackage(CUSTOM_TAB_PACKAGE_NAME);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);
            } catch (Exception e) {
                final Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
                final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
                final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
                final Bundle extras = IntentExtrasBuilder.putBinderAndExtra(EXTRA_CUSTOM_TABS_SESSION, null, intent, EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, R.color.colorPrimary);
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setData(Uri.parse(AppConfig.qurekaLink));
                startActivity(intent, extras);

            }
        }

        setContentView(R.layout.content_main);

        qureka2 = findViewById(R.id.qureka2);
        // qurekaVisible decides only visibility; the click listener below is set either way.
        if (AppConfig.qurekaVisible) {

            qureka2.setVisibility(View.VISIBLE);

        } else {
            qureka2.setVisibility(View.GONE);
        }

        // The shake animation is attached whether the button is visible or gone.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation);
        qureka2.setAnimation(animation);

        qureka2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle extras = new Bundle();
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(extras);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setPackage(CUSTOM_TAB_PACKAGE_NAME);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);
                } catch (Exception e) {
                    final Intent intent = ExceptionIntentFactory.buildErrorIntent(e, Intent.ACTION_VIEW);
                    final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
                    final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
                    final Bundle extras = IntentExtrasBuilder.putBinderAndExtra(EXTRA_CUSTOM_TABS_SESSION, null, intent, EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, R.color.colorPrimary);
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.setData(Uri.parse(AppConfig.qurekaLink));
                    startActivity(intent, extras);

                }
            }
        });

        hscrollContainer = findViewById(R.id.hscrollContainer);
        admob_native = findViewById(R.id.admob_native);
        fb_native = findViewById(R.id.fb_native);
        shimmerBanner = findViewById(R.id.qureka_banner);
        // Native ad slot: "admob" loads into the AdMob frame and "qureka" only shows the shimmer
        // banner. Any other value gives the container a black border and loads a Facebook native
        // ad. Nothing loads when vpnNativeDisplay is off.
        if (AppConfig.vpnNativeDisplay) {

            if (AppConfig.adModeNativeVpn.equalsIgnoreCase("admob")) {

                BannerAdLoader.loadNativeAd(this, admob_native, AppConfig.vpnAdmobNativeId);

            } else if (AppConfig.adModeNativeVpn.equalsIgnoreCase("qureka")) {

                shimmerBanner.setVisibility(View.VISIBLE);

            } else {
                hscrollContainer.setBackgroundResource(R.drawable.blackborder);

                AdHelper.loadNativeAd(getApplicationContext(), fb_native, AppConfig.vpnFacebookNativeId);

            }

        }

        cv_country_selected = this.findViewById(R.id.cv_country_selected);
        ib_country_flag = this.findViewById(R.id.ib_country_flag);
        txt_country = this.findViewById(R.id.txt_country);
        txt_status = this.findViewById(R.id.txt_status);
        ImageView ib_vpn_menu = this.findViewById(R.id.ib_activation);
        rl_activation = this.findViewById(R.id.rl_activation);
        cv_activation = this.findViewById(R.id.cv_activation);
        pulsator = this.findViewById(R.id.pulsator);
        // Both cards get listener objects that hold this activity; their click handling lives in
        // those classes.
        cv_activation.setOnClickListener(new VpnMenuClickListener(this));


        cv_country_selected.setOnClickListener(new VpnConnectClickListener(this));

        // Resets AppConfig.pendingCountry to empty each time this screen is created.
        AppConfig.pendingCountry = "";

        //for init ad
        AdHelper.loadAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds the country from the sname preference on each start. For example, the default "ca"
     * gives countryName "Canada" in an English locale and countryCode "ca".
     */
    @Override
    public void onStart() {
        super.onStart();

        Locale locale = new Locale("", Prefs.getPrefs().getString("sname", "ca"));
        countryName = locale.getDisplayCountry();
        countryCode = locale.getCountry().toLowerCase();

        // The listener is added before the check below, so an activity that finishes here stays
        // registered until onStop removes it.
        VpnSdk.addVpnStateListener(this);

        // The screen stays open only when the pw1 preference equals this fixed value. An unset
        // preference reads as empty and does not match, so the activity shows a toast and
        // finishes.
        if (!Prefs.getPrefs().getString("pw1", "")
                .equals("854df6289er6787sdf58sdr5wer6897sr587asdf858")) {
            Toast.makeText(HomeVpn.this, "Please Wait", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // stop listening for VPN state changes
        SdkCore sdk = SdkCore.getInstance();
        // Removes this activity from the SDK's listener list directly, holding the list's lock so
        // the change does not interleave with other code that synchronizes on the same list.
        synchronized (sdk.stateListeners) {
            sdk.stateListeners.remove(this);
        }

    }
}
