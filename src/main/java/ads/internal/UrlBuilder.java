/*
 * Builds the tracking URL list for a response and request, given the click state, a prefix, a
 * value and an extra object.
 */
package ads.internal;

import java.util.List;

/**
 * Builds the tracking URLs of an ad response.
 */
public interface UrlBuilder {

    List<String> buildUrls(AdResponse response, com.google.android.gms.internal.ads.AdRequestInfo request, boolean clicked, String prefix, String value, Object extra);
}
