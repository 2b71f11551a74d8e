/*
 * Chooses the TimedDispatcher that getDispatcher returns, once, when the class loads. It is the
 * main context element if a feature flag (default false) asks for it and that element is available
 * and a TimedDispatcher; otherwise it is kotlinx.coroutines.b.h.
 */
package unnamed;

import apkmanager.stringen.v1.H7520b0b0;

public final class DispatcherProvider {
    /**
     * Declared before DISPATCHER so it is already set when createDispatcher reads it during static
     * initialisation.
     */
    public static final boolean useMainDispatcher = FeatureFlags.getBoolean(H7520b0b0._se_v1("").intern(), false);
    public static final TimedDispatcher DISPATCHER = createDispatcher();

    public static final TimedDispatcher getDispatcher() {
        return DISPATCHER;
    }

    public static final TimedDispatcher createDispatcher() {
        if (!useMainDispatcher) {
            return kotlinx.coroutines.b.h;
        }

        ContextElement dispatcher = CoroutineContexts.getMain();
        if (ContextUtils.isUnavailable(dispatcher)) {
            return kotlinx.coroutines.b.h;
        }

        return dispatcher instanceof TimedDispatcher ? (TimedDispatcher) dispatcher : kotlinx.coroutines.b.h;
    }
}
