/*
 * Defines a boolean ad flag for verbose logging, defaulting to false.
 */
package ads.internal;

public final class LogFlags {

  public static final com.google.android.gms.internal.ads.AdFlag<Boolean> VERBOSE_ENABLED =
      com.google.android.gms.internal.ads.AdFlag.define("gads:log:verbose_enabled", false);
}
