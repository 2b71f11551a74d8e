/*
 * Returns the Random held by randomHolder, checked with Preconditions.checkNotNull before the
 * cast, reading the holder afresh on each call.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Object random = this.randomHolder.get();
        Preconditions.checkNotNull(random, StringDecoder._se_v1("").intern());
        return (Random) random;
    }
}
