package batch;

/** Stand-in (nothing here calls it) for the datatransport CCT log response parser. */
public final class BatchResponseParser {
    /**
     * The reader is never read in this stub, so the response always has nextRequestWaitMillis 0,
     * unlike the datatransport CCT parser, which reads that field from the JSON response.
     */
    public static Object parse(java.io.Reader reader) {
        return new BatchResponse();
    }
}
