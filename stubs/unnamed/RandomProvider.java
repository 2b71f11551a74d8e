package unnamed;

import java.util.Random;

/** Stand-in for Kotlin's platform Random wrapper (renamed into this package). */
public abstract class RandomProvider {
    public abstract Random getRandom();
}
