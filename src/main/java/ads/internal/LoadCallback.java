/*
 * Callback that receives a loaded ad of type AdT or a rejection.
 */
package ads.internal;

public interface LoadCallback<AdT> {

	void onLoaded(AdT ad);

	void onRejected();
}
