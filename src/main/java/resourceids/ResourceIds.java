/*
 * Holds two int arrays of attribute resource ids, one with a single entry and one with two.
 */
package resourceids;

public final class ResourceIds {
    public static final int[] singleAttrs = {2130969908};
    public static final int[] pairAttrs = {2130969906, 2130969907};
}
