/*
 * Reports changes of the default display's rotation to a callback, using an
 * OrientationEventListener only as a trigger to re-read the rotation. start ends any earlier
 * session by calling stop and records the current rotation as a baseline. From then on the
 * callback runs only when the rotation differs from the last value seen. stop disables the
 * listener and clears the shared fields.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

public class OrientationMonitor {
    public OrientationCallback callback;
    public OrientationEventListener orientationListener;
    public int rotation;
    public WindowManager windowManager;

    public void start(Context context, OrientationCallback orientationCallback) {
        // Stopping first keeps a repeated start from leaving an earlier listener enabled.
        stop();
        Context applicationContext = context.getApplicationContext();
        this.callback = orientationCallback;
        this.windowManager = (WindowManager) applicationContext.getSystemService(StringDecoder._se_v1("").intern());
        // 3 is SensorManager.SENSOR_DELAY_NORMAL
        OrientationEventListener listener = new OrientationEventListener(applicationContext, 3) {
            @Override
            public void onOrientationChanged(int orientation) {
                WindowManager manager = OrientationMonitor.this.windowManager;
                OrientationCallback currentCallback = OrientationMonitor.this.callback;
                // These null checks make events that arrive after stop do nothing. The angle
                // argument is never used; only the display rotation is compared.
                if (manager != null && currentCallback != null) {
                    int rotation = manager.getDefaultDisplay().getRotation();
                    if (rotation != OrientationMonitor.this.rotation) {
                        OrientationMonitor.this.rotation = rotation;
                        currentCallback.onRotationChanged(rotation);
                    }
                }
            }
        };
        this.orientationListener = listener;
        listener.enable();
        // The baseline is read after the listener is enabled and is not reported, so the callback
        // hears only later changes.
        this.rotation = this.windowManager.getDefaultDisplay().getRotation();
    }

    public void stop() {
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        this.orientationListener = null;
        this.windowManager = null;
        this.callback = null;
    }
}
