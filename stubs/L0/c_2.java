package L0;

/**
 * Stand-in for the ads SDK's initialization listener.
 */
public interface c_2 {

    void a(b_2 initializationStatus);
}
