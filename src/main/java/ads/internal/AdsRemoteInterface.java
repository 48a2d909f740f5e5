/*
 * Empty extension of Android's IInterface for a Binder remote interface.
 */
package ads.internal;

import android.os.IInterface;

public interface AdsRemoteInterface extends IInterface {}
