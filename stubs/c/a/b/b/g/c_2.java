// Stand-in for the Play services OnCompleteListener (com.google.android.gms.tasks.
// OnCompleteListener, shipped under the short name c.a.b.b.g.c_2).
package c.a.b.b.g;

public interface c_2<TResult> {
    /** onComplete */
    void a(h_2<TResult> task);
}
