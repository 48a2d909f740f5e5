// Stands in for an internal class of play-services-ads (not served): a step waiting for several futures.
package com.google.android.gms.internal.ads;

import ads.internal.TaskChainBuilder;
import java.util.List;

public class FuturesStep {

    public final TaskChainBuilder builder;
    public final Object value;
    public final List inputs;

    public FuturesStep(TaskChainBuilder builder, Object value, List inputs) {
        this.builder = builder;
        this.value = value;
        this.inputs = inputs;
    }
}
