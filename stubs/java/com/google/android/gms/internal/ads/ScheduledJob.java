// Stands in for an internal class of play-services-ads (not served): one scheduled job.
package com.google.android.gms.internal.ads;

public class ScheduledJob {

    private final Id id;
    private final int schedulingId;
    private final int jobId;
    private final int jobType;

    public ScheduledJob(String id, int schedulingId, int jobId, int jobType) {
        this.id = new Id(id);
        this.schedulingId = schedulingId;
        this.jobId = jobId;
        this.jobType = jobType;
    }

    public Id NuU() {
        return id;
    }

    public int NUL() {
        return schedulingId;
    }

    public int prn() {
        return jobId;
    }

    public int nUH() {
        return jobType;
    }

    /** A job's id. */
    public static final class Id {

        private final String value;

        Id(String value) {
            this.value = value;
        }

        public String nuY() {
            return value;
        }
    }
}
