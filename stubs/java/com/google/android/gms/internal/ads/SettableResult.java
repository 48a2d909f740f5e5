// Stands in for an internal class of play-services-ads (not served): a future completed through result.
package com.google.android.gms.internal.ads;

import ads.internal.AsyncResult;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class SettableResult<V> extends ForwardingListenableFuture<V> implements AsyncResult<V> {

    public final AsyncResults.Result<V> result = new AsyncResults.Result<>();

    @Override
    protected ListenableFuture<V> delegate() {
        return result;
    }
}
