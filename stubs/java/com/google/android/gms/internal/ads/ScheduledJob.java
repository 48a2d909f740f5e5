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

    public Id id() {
        return id;
    }

    public int schedulingId() {
        return schedulingId;
    }

    public int jobId() {
        return jobId;
    }

    public int jobType() {
        return jobType;
    }

    /** A job's id. */
    public static final class Id {

        private final String value;

        Id(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
