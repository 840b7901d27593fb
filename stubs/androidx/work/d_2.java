// Stand-in for AndroidX WorkManager's Data: a worker's input values by key.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    private final Map<String, String> values;

    d_2(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public static class a_2 {
        private final Map<String, String> values = new HashMap<>();

        public a_2 f(String key, String value) {
            values.put(key, value);
            return this;
        }

        public d_2 a() {
            return new d_2(new HashMap<>(values));
        }
    }
}
