package app.shell;

import android.app.Application;

/** The app's Application: starts the push SDKs the way their own code expects. */
public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // start: flutter-unnamed

        // start: getui-xiaomi

        // start: huawei-grs-heytap

        // start: huawei-update

        // start: igexin-core

        // start: igexin-net

        // start: meizu

        // start: vivo
        com.vivo.push.PushClient2.getInstance().init(this);
    }
}
