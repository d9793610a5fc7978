package I1;

/**
 * Stand-in for a Play services Task: one that has already finished successfully with its result.
 */
public class i_2<T> {

    private final T result;

    public i_2(T result) {
        this.result = result;
    }

    public boolean m() {
        return true;
    }

    public T j() {
        return result;
    }

    public i_2<T> b(e_2<T> listener) {
        listener.a(this);
        return this;
    }
}
