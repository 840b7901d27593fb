// Stand-in for Google Play services' OnCompleteListener.
package lb;

public interface c_2<T> {
    void onComplete(g_2<T> task);
}
