// Stands in for an internal class of play-services-ads (not served): the proto of a job list; toString gives its text form.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class JobListProto extends ProtoMessageBuilder.Message<JobListProto> {

    int count;
    final List<JobProto> jobs = new ArrayList<>();

    public static ProtoMessageBuilder newBuilder() {
        return new ProtoMessageBuilder<>(new JobListProto());
    }

    public static void setCount(JobListProto message, int count) {
        message.count = count;
    }

    public static void addJob(JobListProto message, JobProto job) {
        message.jobs.add(job);
    }

    @Override
    public JobListProto copy() {
        JobListProto copy = new JobListProto();
        copy.count = count;
        copy.jobs.addAll(jobs);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("count: ").append(count).append('\n');
        for (JobProto job : jobs) {
            text.append("job {\n  ").append(job.toString().trim().replace("\n", "\n  ")).append("\n}\n");
        }
        return text.toString();
    }
}
