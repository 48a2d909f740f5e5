// Replaces com.google.android.gms.internal.ads.u_2 of play-services-ads (not served): a step waiting for several futures.
package com.google.android.gms.internal.ads;

import ads.internal.TaskChainBuilder;
import java.util.List;

public class u_2 {

    public final TaskChainBuilder builder;
    public final Object value;
    public final List inputs;

    public u_2(TaskChainBuilder builder, Object value, List inputs) {
        this.builder = builder;
        this.value = value;
        this.inputs = inputs;
    }
}
