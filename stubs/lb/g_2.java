// Stand-in for Google Play services' Task: one that has completed with its result.
package lb;

public class g_2<T> {
    private final T result;

    public g_2(T result) {
        this.result = result;
    }

    public boolean q() {
        return result != null;
    }

    public T m() {
        return result;
    }

    public g_2<T> c(c_2<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
