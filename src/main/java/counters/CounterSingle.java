/*
 * Plain Item carrying a single public int value, zero until set.
 */
package counters;

import items.Item;

public class CounterSingle implements Item {

    public int value;
}
