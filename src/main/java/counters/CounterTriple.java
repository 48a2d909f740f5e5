/*
 * Plain Item carrying three public int fields: first, second and third.
 */
package counters;

import items.Item;

public class CounterTriple implements Item {

    public int first;
    public int second;
    public int third;
}
