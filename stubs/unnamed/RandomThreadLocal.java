package unnamed;

import java.util.Random;

/** Stand-in for Kotlin's per-thread Random (renamed into this package): one Random per thread. */
public class RandomThreadLocal extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
