/*
 * Integer arithmetic for growing array capacities.
 */
package ads.internal;

/**
 * Capacity arithmetic for growing arrays.
 */
public final class CapacityMath {

    private CapacityMath() {}

    /** Returns size * numerator / denominator + extra, e.g. grow(4, 3, 2, 1) is 7. */
    public static int grow(int size, int numerator, int denominator, int extra) {
        // Multiplies before dividing, so grow(5, 3, 2, 0) gives 15 / 2 = 7 and no fraction is lost
        // early.
        return size * numerator / denominator + extra;
    }
}
