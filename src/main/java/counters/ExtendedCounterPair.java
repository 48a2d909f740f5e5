/*
 * Adds alpha and beta int fields to the first and second fields of BaseCounters.
 */
package counters;

public class ExtendedCounterPair extends BaseCounters {
    public int alpha;
    public int beta;
}
