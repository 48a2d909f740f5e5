/*
 * Groups the bridge, the request settings and the typed callback for one ad request in final
 * fields. The constructor stores the given references as they are.
 */
package ads.internal;

/**
 * Holds the parts of an ad request.
 */
public final class AdRequestHolder<R extends TypedMarker<AdT>, AdT extends AdMarker> {

  public final RequestBridge bridge;
  public final com.google.android.gms.internal.ads.AdRequestSettings request;
  public final AdRequestCallback<R, AdT> callback;

  public AdRequestHolder(RequestBridge bridge, com.google.android.gms.internal.ads.AdRequestSettings request, AdRequestCallback<R, AdT> callback) {
    this.bridge = bridge;
    this.request = request;
    this.callback = callback;
  }
}
