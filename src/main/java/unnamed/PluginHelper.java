package unnamed;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

/** What a PluginMain instance holds of its engine: the context and messenger, until disposed. */
public class PluginHelper {
    public Context context;
    public BinaryMessenger messenger;

    public PluginHelper(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public void dispose() {
        context = null;
        messenger = null;
    }
}
