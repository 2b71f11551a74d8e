package unnamed;

import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for androidx.webkit's render process wrapper (renamed into this package): one per handler. */
public final class BoundaryInterfaceAdapter {
    private static final Map<InvocationHandler, RenderProcess> processes = new WeakHashMap<>();

    private BoundaryInterfaceAdapter() {
    }

    public static synchronized RenderProcess toRenderProcess(InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        RenderProcess process = processes.get(handler);
        if (process == null) {
            process = new RenderProcess() { };
            processes.put(handler, process);
        }
        return process;
    }
}
