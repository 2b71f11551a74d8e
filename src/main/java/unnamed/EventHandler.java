/*
 * Declares a one-method message callback and a static helper that invokes it, replacing the
 * message with null when the mask asks for the default.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public interface EventHandler {
    void handle(String msg);

    final class HandlerDefaults {
        // Bit 0 of the mask selects the default (null) message.
        public static void handle$default(EventHandler handler, String msg, int mask, Object superMarker) {
            // Any non-null marker is refused.
            if (superMarker == null) {
                if ((mask & 1) != 0) {
                    msg = null;
                }

                handler.handle(msg);
            } else {
                throw new UnsupportedOperationException(StringDecoder._se_v1("").intern());
            }
        }
    }
}
