// Replaces com.google.android.gms.internal.ads.ds of play-services-ads (not served): the proto of one job; toString gives its text form.
package com.google.android.gms.internal.ads;

public final class ds extends yt.Message<ds> {

    String id = "";
    int schedulingId;
    int jobId;
    int jobType;

    public static yt nuY() {
        return new yt<>(new ds());
    }

    public static void nUH(ds message, String id) {
        message.id = id;
    }

    public static void NUL(ds message, int schedulingId) {
        message.schedulingId = schedulingId;
    }

    public static void prn(ds message, int jobId) {
        message.jobId = jobId;
    }

    public static void NUI(ds message, int jobType) {
        message.jobType = jobType;
    }

    @Override
    public ds copy() {
        ds copy = new ds();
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
