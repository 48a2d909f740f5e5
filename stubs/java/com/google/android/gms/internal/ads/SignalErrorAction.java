// Stands in for an internal class of play-services-ads (not served): delivers an error to each listener.
package com.google.android.gms.internal.ads;

import ads.internal.ListenerAction;
import ads.internal.SignalError;
import ads.internal.SignalListener;

public class SignalErrorAction implements ListenerAction<SignalListener> {

    public final SignalError error;

    public SignalErrorAction(SignalError error) {
        this.error = error;
    }

    @Override
    public void dispatch(SignalListener target) {
        target.onError(error);
    }
}
