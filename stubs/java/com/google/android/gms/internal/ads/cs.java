// Replaces com.google.android.gms.internal.ads.cs of play-services-ads (not served): a list of scheduled jobs.
package com.google.android.gms.internal.ads;

import java.util.List;

public class cs {

    private final List<bs> jobs;

    public cs(List<bs> jobs) {
        this.jobs = jobs;
    }

    public int nuY() {
        return jobs.size();
    }

    public Iterable<bs> NuU() {
        return jobs;
    }
}
