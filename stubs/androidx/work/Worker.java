// Stand-in for AndroidX WorkManager's Worker.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    /**
     * No retry result, unlike WorkManager's Result.retry().
     */
    public enum Result { SUCCESS, FAILURE }

    private final Context context;
    private final Data inputData;

    public Worker(Context context, Data inputData) {
        this.context = context;
        this.inputData = inputData;
    }

    public final Data getInputData() {
        return inputData;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public abstract Result doWork();
}
