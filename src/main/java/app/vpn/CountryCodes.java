/*
 * Static country data for the VPN screens. defaultCountry and configKey are read from AppConfig
 * when the class initializes, and countries lists 27 two-letter codes in a fixed order.
 */
package app.vpn;

import app.model.Country;

import remote.AppConfig;

import java.util.Arrays;
import java.util.List;

public class CountryCodes {
    /**
     * The value is copied once at class load, so later changes to AppConfig.defaultCountry are not
     * seen here unless the field is assigned again.
     */
    public static String defaultCountry = AppConfig.defaultCountry;
    public static final String configKey = AppConfig.configKey;
    /**
     * Arrays.asList returns a fixed-size list. set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static List<Country> countries = Arrays.asList(
        new Country("ca"),
        new Country("us"),
        new Country("gb"),
        new Country("sg"),
        new Country("in"),
        new Country("id"),
        new Country("de"),
        new Country("no"),
        new Country("hk"),
        new Country("ru"),
        new Country("jp"),
        new Country("dk"),
        new Country("ua"),
        new Country("fr"),
        new Country("br"),
        new Country("se"),
        new Country("ie"),
        new Country("ch"),
        new Country("it"),
        new Country("mx"),
        new Country("es"),
        new Country("ar"),
        new Country("au"),
        new Country("cz"),
        new Country("ro"),
        new Country("tr"),
        new Country("nl")
    );

}
