// Stands in for an internal class of play-services-ads (not served): a list of scheduled jobs.
package com.google.android.gms.internal.ads;

import java.util.List;

public class ScheduledJobList {

    private final List<ScheduledJob> jobs;

    public ScheduledJobList(List<ScheduledJob> jobs) {
        this.jobs = jobs;
    }

    public int size() {
        return jobs.size();
    }

    public Iterable<ScheduledJob> jobs() {
        return jobs;
    }
}
