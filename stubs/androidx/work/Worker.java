// Stand-in for AndroidX WorkManager's Worker.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum Result { SUCCESS, FAILURE }

    private final Context context;
    private final d_2 inputData;

    public Worker(Context context, d_2 inputData) {
        this.context = context;
        this.inputData = inputData;
    }

    public final d_2 getInputData() {
        return inputData;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public abstract Result doWork();
}
