// Stand-in for AndroidX WorkManager: runs each request's worker on a background thread after its delay.
package androidx.work;

import android.content.Context;
import android.util.Log;

public class WorkManager {
    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    public void enqueue(OneTimeWorkRequest request) {
        // One fresh thread per request, sleeping through the delay; WorkManager instead persists
        // the request and schedules it.
        new Thread(() -> {
            try {
                Thread.sleep(request.delayMillis);
                Worker worker = request.workerClass.getConstructor(Context.class, Data.class)
                        .newInstance(context, request.inputData);
                Log.i("WorkManager", request.workerClass.getSimpleName() + ": " + worker.doWork());
            } catch (Exception e) {
                Log.e("WorkManager", "Work failed", e);
            }
        }, "WorkManager").start();
    }
}
