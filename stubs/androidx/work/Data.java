// Stand-in for AndroidX WorkManager's Data: a worker's input values by key.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class Data {
    private final Map<String, String> values;

    Data(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public static class Builder {
        private final Map<String, String> values = new HashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        /**
         * No size limit here; WorkManager's build throws past 10240 bytes.
         */
        public Data build() {
            return new Data(new HashMap<>(values));
        }
    }
}
