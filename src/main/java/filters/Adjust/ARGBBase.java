/*
 * Supplies subclasses a helper that shifts a 0-255 channel a signed percentage toward 0 or 255.
 */
package filters.Adjust;

import filters.Filter;

public class ARGBBase extends Filter{
    protected int getValue(int value, int range) {
        if (range < 0)
            return value + value * range / 100;
        else if (range > 0)
            return value + (255 - value) * range / 100;
        return value;
    }
}
