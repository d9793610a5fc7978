/*
 * Tests two Bundles for equal content. They must have the same key count and the same keys. For
 * each key, the values must both be null, be recursively equal nested Bundles, be element-wise
 * equal arrays, or be equal under equals.
 */
package ads.support;

import android.os.Bundle;

import java.lang.reflect.Array;

import common.ObjectEquality;

public abstract class BundleUtils
{
    public static boolean bundlesEqual(final Bundle first, final Bundle second) {
        if (first != null && second != null) {
            // Equal sizes plus every key of first being found in second means the key sets match,
            // so second's keys need no separate pass.
            if (first.size() != second.size()) {
                return false;
            }
            for (final String key : first.keySet()) {
                if (!second.containsKey(key)) {
                    return false;
                }
                final Object value = first.get(key);
                final Object value2 = second.get(key);
                // A null on one side only is a mismatch; two nulls match.
                if (value == null || value2 == null) {
                    if (value == null && value2 == null) {
                        continue;
                    }
                    return false;
                }
                if (value instanceof Bundle) {
                    if (value2 instanceof Bundle) {
                        if (bundlesEqual((Bundle)value, (Bundle)value2)) {
                            continue;
                        }
                    }
                    return false;
                }
                // Arrays are read through reflection, so any component type works, and each pair
                // of elements goes through ObjectEquality.equal. A value that is not an array on
                // the first side but is one on the second falls to equals below.
                if (value.getClass().isArray()) {
                    final int length = Array.getLength(value);
                    if (!value2.getClass().isArray() || length != Array.getLength(value2)) {
                        return false;
                    }
                    for (int i = 0; i < length; ++i) {
                        if (!ObjectEquality.equal(Array.get(value, i), Array.get(value2, i))) {
                            return false;
                        }
                    }
                }
                else {
                    if (value.equals(value2)) {
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        // Reached when at least one side is null: true only when both are.
        return first == null && second == null;
    }
}
