package app.shell;

import android.app.Application;

/** The app's Application: starts the push SDKs the way their own code expects. */
public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // start: flutter-unnamed

        // start: getui-xiaomi
        try {
            // the manifest's GtcProvider has set the context; this starts the getui core (SdkManager)
            com.getui.gtc.api.GtcManager.getInstance();
        } catch (Throwable t) {
            android.util.Log.w("ShellApplication", "getui core did not start", t);
        }

        // start: huawei-grs-heytap

        // start: huawei-update

        // start: igexin-core

        // start: igexin-net

        // start: meizu

        // start: vivo
    }
}
