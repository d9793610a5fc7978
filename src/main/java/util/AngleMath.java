/*
 * Float modulo helper; Java's % keeps the dividend's sign, so a negative remainder gets one range
 * added, and 370 in 360 gives 10.
 */
package util;

public final class AngleMath {

    /**
     * The value wrapped into [0, range), e.g. -90 in 360 is 270.
     */
    public static float wrap(float value, float range) {
        float wrapped = value % range;
        return wrapped < 0 ? wrapped + range : wrapped;
    }
}
