/*
 * Holds an AdConfig in a public field that both constructors leave null.
 */
package ads.internal;

public final class ConfigHolder implements Sentinel {

	public AdConfig config;

	public ConfigHolder() {}

	public ConfigHolder(com.google.android.gms.internal.ads.AdConfigSource source) {}
}
