package batch;

/** Stand-in (nothing here calls it) for the datatransport CCT batched log request. */
public class BatchRequest {
}
