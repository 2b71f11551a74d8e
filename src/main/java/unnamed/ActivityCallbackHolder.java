/*
 * Pairs an Application with one set of lifecycle callbacks so that exactly that instance can later
 * be unregistered from that Application. Both values are checked for null on construction.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

public final class ActivityCallbackHolder {

    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbackHolder(
        Application application,
        Application.ActivityLifecycleCallbacks callbacks
    ) {
        NullChecks.checkParameter(application, StringDecoder._se_v1("").intern());
        NullChecks.checkParameter(callbacks, StringDecoder._se_v1("").intern());
        this.application = application;
        this.callbacks = callbacks;
    }

    /**
     * Acts only on the stored pair, so it reaches the same Application the holder was built with.
     */
    public final void unregister() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }

}
