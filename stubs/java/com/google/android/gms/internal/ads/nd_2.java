// Replaces com.google.android.gms.internal.ads.nd_2 of play-services-ads (not served): a future completed through NUT.
package com.google.android.gms.internal.ads;

import ads.internal.AsyncResult;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class nd_2<V> extends ForwardingListenableFuture<V> implements AsyncResult<V> {

    public final zn.Result<V> NUT = new zn.Result<>();

    @Override
    protected ListenableFuture<V> delegate() {
        return NUT;
    }
}
