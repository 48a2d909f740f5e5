/*
 * Plain Item carrying two public int counters, first and second, which two extended counter types
 * inherit.
 */
package counters;

import items.Item;

public class BaseCounters implements Item {
    public int first;
    public int second;
}
