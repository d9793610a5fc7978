package L0;

/**
 * Stand-in for the ads SDK's initialization status.
 */
public final class b_2 {
}
