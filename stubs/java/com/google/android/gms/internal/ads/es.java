// Replaces com.google.android.gms.internal.ads.es of play-services-ads (not served): the proto of a job list; toString gives its text form.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class es extends yt.Message<es> {

    int count;
    final List<ds> jobs = new ArrayList<>();

    public static yt nuY() {
        return new yt<>(new es());
    }

    public static void nUH(es message, int count) {
        message.count = count;
    }

    public static void NUI(es message, ds job) {
        message.jobs.add(job);
    }

    @Override
    public es copy() {
        es copy = new es();
        copy.count = count;
        copy.jobs.addAll(jobs);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("count: ").append(count).append('\n');
        for (ds job : jobs) {
            text.append("job {\n  ").append(job.toString().trim().replace("\n", "\n  ")).append("\n}\n");
        }
        return text.toString();
    }
}
