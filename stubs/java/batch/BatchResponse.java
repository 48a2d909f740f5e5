package batch;

/** Stand-in (nothing here calls it) for the datatransport CCT log response. */
public class BatchResponse {
    public long nextRequestWaitMillis;
}
