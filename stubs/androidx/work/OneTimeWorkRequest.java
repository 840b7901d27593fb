// Stand-in for AndroidX WorkManager's OneTimeWorkRequest.
package androidx.work;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Holds only the worker class, delay and input data, while WorkManager's requests also carry an id
 * and tags.
 */
public class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final long delayMillis;
    final Data inputData;

    OneTimeWorkRequest(Class<? extends Worker> workerClass, long delayMillis, Data inputData) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
        this.inputData = inputData;
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;
        private long delayMillis;
        private Data inputData = new Data(new HashMap<>());

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInitialDelay(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, delayMillis, inputData);
        }
    }
}
