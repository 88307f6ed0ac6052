// Stand-in for the Play services Task class (com.google.android.gms.tasks.Task, shipped under the
// short name c.a.b.b.g.h_2): a task that has already completed with its result.
package c.a.b.b.g;

import android.app.Activity;

public class h_2<TResult> {
    private final TResult result;

    public h_2(TResult result) {
        this.result = result;
    }

    /** addOnCompleteListener: the task is complete, so the listener is called at once. */
    public h_2<TResult> a(Activity activity, c_2<TResult> listener) {
        listener.a(this);
        return this;
    }
}
