/*
 * Future for an ad image load: complete sets its value and fail sets its exception, and
 * AbstractFuture keeps only the first of these.
 */
package ads.internal;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * The load of an ad image: completes with result, or fails.
 */
public final class ImageLoadTask extends AbstractFuture<Object> {

    public Object result;

    public void complete(Object value) {
        set(value);
    }

    public void fail(Throwable error) {
        setException(error);
    }
}
