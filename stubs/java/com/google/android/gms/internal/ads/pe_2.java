// Replaces com.google.android.gms.internal.ads.pe_2 of play-services-ads (not served): delivers an error to each listener.
package com.google.android.gms.internal.ads;

import ads.internal.ListenerAction;
import ads.internal.SignalError;
import ads.internal.SignalListener;

public class pe_2 implements ListenerAction<SignalListener> {

    public final SignalError error;

    public pe_2(SignalError error) {
        this.error = error;
    }

    @Override
    public void dispatch(SignalListener target) {
        target.onError(error);
    }
}
