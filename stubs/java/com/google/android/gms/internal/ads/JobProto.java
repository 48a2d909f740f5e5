// Stands in for an internal class of play-services-ads (not served): the proto of one job; toString gives its text form.
package com.google.android.gms.internal.ads;

public final class JobProto extends ProtoMessageBuilder.Message<JobProto> {

    String id = "";
    int schedulingId;
    int jobId;
    int jobType;

    public static ProtoMessageBuilder newBuilder() {
        return new ProtoMessageBuilder<>(new JobProto());
    }

    public static void setId(JobProto message, String id) {
        message.id = id;
    }

    public static void setSchedulingId(JobProto message, int schedulingId) {
        message.schedulingId = schedulingId;
    }

    public static void setJobId(JobProto message, int jobId) {
        message.jobId = jobId;
    }

    public static void setJobType(JobProto message, int jobType) {
        message.jobType = jobType;
    }

    @Override
    public JobProto copy() {
        JobProto copy = new JobProto();
        copy.id = id;
        copy.schedulingId = schedulingId;
        copy.jobId = jobId;
        copy.jobType = jobType;
        return copy;
    }

    @Override
    public String toString() {
        return "id: \"" + id + "\"\nscheduling_id: " + schedulingId + "\njob_id: " + jobId + "\njob_type: " + jobType + "\n";
    }
}
