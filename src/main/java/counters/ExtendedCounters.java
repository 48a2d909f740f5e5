/*
 * Extends BaseCounters with four more int fields, alpha through delta.
 */
package counters;

public class ExtendedCounters extends BaseCounters {

    public int alpha;
    public int beta;
    public int gamma;
    public int delta;

}
