// Replaces com.google.android.gms.internal.ads.ao of play-services-ads (not served): a result that failed.
package com.google.android.gms.internal.ads;

public class ao<T> extends zn.Result<T> {

    public ao(Throwable error) {
        setException(error);
    }
}
