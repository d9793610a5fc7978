package h2;

/**
 * Stand-in for Kotlin's default-constructor marker.
 */
public final class e_2 {

    private e_2() {
    }
}
