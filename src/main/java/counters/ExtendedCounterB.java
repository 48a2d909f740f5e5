/*
 * Adds one int field, extra, to the two inherited from CounterPairB.
 */
package counters;

public class ExtendedCounterB extends CounterPairB {
    public int extra;
}
