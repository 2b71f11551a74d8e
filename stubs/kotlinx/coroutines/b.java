package kotlinx.coroutines;

import unnamed.TimedDispatcher;

/** Stand-in for kotlinx-coroutines' Dispatchers (minified name): the default dispatcher h. */
public final class b {
    public static final TimedDispatcher h = new TimedDispatcher() { };

    private b() {
    }
}
