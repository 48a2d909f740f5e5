/*
 * Plain Item carrying two public int fields, first and second, with no behavior.
 */
package counters;

import items.Item;

public class CounterPairA implements Item {

    public int first;
    public int second;
}
