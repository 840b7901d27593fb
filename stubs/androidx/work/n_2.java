// Stand-in for AndroidX WorkManager's OneTimeWorkRequest.
package androidx.work;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class n_2 {
    final Class<? extends Worker> workerClass;
    final long delayMillis;
    final d_2 inputData;

    n_2(Class<? extends Worker> workerClass, long delayMillis, d_2 inputData) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
        this.inputData = inputData;
    }

    public static class a_2 {
        private final Class<? extends Worker> workerClass;
        private long delayMillis;
        private d_2 inputData = new d_2(new HashMap<>());

        public a_2(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public a_2 k(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        public a_2 l(d_2 data) {
            inputData = data;
            return this;
        }

        public n_2 b() {
            return new n_2(workerClass, delayMillis, inputData);
        }
    }
}
