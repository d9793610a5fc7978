/*
 * Thin null-safe equality helper that delegates to Objects.equals; one null and one non-null
 * compare unequal.
 */
package common;

import java.util.Objects;

public final class ObjectEquality {

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
