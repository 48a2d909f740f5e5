// Stands in for an internal class of play-services-ads (not served): a result that failed.
package com.google.android.gms.internal.ads;

public class FailedResult<T> extends AsyncResults.Result<T> {

    public FailedResult(Throwable error) {
        setException(error);
    }
}
