/*
 * One Runnable serving two screens. The constructor used sets mode to 0 for the splash screen or 1
 * for HomeVpn, and stores that screen in owner. In mode 0, run asks the VPN SDK for its state and
 * lets SplashNavigator route. In mode 1, it refreshes the country card from the screen's stored
 * country.
 */
package androidx.emoji2.text;

import com.anchorfree.sdk.VpnSdk;

import ads.SplashNavigator;
import daldalix.fastdownloader.fbinstadownlaoder.R;
import daldalix.fastdownloader.fbinstadownlaoder.Tabtostart.footthrd_Splash_Screen;
import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

/**
 * A Runnable with two roles, picked by its constructor. For the splash it asks the VPN state and
 * hands it to SplashNavigator, which routes. For HomeVpn, while not connected, the country card shows
 * the chosen country and its flag.
 */
public final class SplashOrCountryCardTask implements Runnable {
    /**
     * Decides how run casts owner; each constructor sets it together with owner, so the cast
     * always matches the stored screen.
     */
    public final int mode;
    public final Object owner;

    public SplashOrCountryCardTask(footthrd_Splash_Screen splash) {
        this.mode = 0;
        this.owner = splash;
    }

    public SplashOrCountryCardTask(HomeVpn vpn) {
        this.mode = 1;
        this.owner = vpn;
    }

    @Override
    public void run() {
        if (mode == 0) {
            VpnSdk.getVpnState(new SplashNavigator((footthrd_Splash_Screen) owner));
            return;
        }
        HomeVpn vpn = (HomeVpn) owner;
        // A null or empty code means no country was chosen, so the prompt and placeholder flag are
        // shown instead of looking up a drawable.
        if (vpn.countryCode == null || vpn.countryCode.isEmpty()) {
            vpn.txt_country.setText(R.string.select_country);
            vpn.ib_country_flag.setImageResource(R.drawable.select_flag_image);
        } else {
            vpn.txt_country.setText(vpn.countryName);
            vpn.ib_country_flag.setImageResource(vpn.getResources().getIdentifier("drawable/" + vpn.countryCode, "drawable", vpn.getPackageName()));
        }
    }
}
