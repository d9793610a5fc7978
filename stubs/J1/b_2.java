package J1;

/**
 * Stand-in for the Play in-app review's ReviewInfo.
 */
public final class b_2 {
}
