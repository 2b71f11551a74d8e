package unnamed;

import java.util.Random;

/** One Random per thread. */
public class RandomThreadLocal extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
