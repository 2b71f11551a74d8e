package unnamed;

import java.util.Random;

/** A source of a Random. */
public abstract class RandomProvider {
    public abstract Random getRandom();
}
