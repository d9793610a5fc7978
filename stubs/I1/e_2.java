package I1;

/**
 * Stand-in for a Play services Task's completion listener.
 */
public interface e_2<T> {

    void a(i_2<T> task);
}
