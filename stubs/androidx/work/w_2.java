// Stand-in for AndroidX WorkManager: runs each request's worker on a background thread after its delay.
package androidx.work;

import android.content.Context;
import android.util.Log;

public class w_2 {
    private final Context context;

    private w_2(Context context) {
        this.context = context;
    }

    public static w_2 h(Context context) {
        return new w_2(context.getApplicationContext());
    }

    public void c(n_2 request) {
        new Thread(() -> {
            try {
                Thread.sleep(request.delayMillis);
                Worker worker = request.workerClass.getConstructor(Context.class, d_2.class)
                        .newInstance(context, request.inputData);
                Log.i("WorkManager", request.workerClass.getSimpleName() + ": " + worker.doWork());
            } catch (Exception e) {
                Log.e("WorkManager", "Work failed", e);
            }
        }, "WorkManager").start();
    }
}
