/*
 * Runs a repeating focus cycle on a legacy Camera. The constructor decides once whether focusing
 * is enabled, from a settings flag and from whether the camera's current focus mode is in
 * FOCUS_MODES, and then starts at once. startAutoFocus calls camera.autoFocus. On completion the
 * callback posts to the handler, which clears focusing and queues a delayed message, and that
 * message calls startAutoFocus again. The stopped and focusing flags gate each step, so no new
 * request starts while one is marked in progress. stop clears queued messages and cancels any
 * focus that is running.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The type Auto focus manager.
 */
public final class AutoFocusManager {

    public static final String TAG = "";

    /**
     * Filled with two decoded mode names in the static block below; the constructor checks the
     * camera's current focus mode against this collection.
     */
    public static final Collection<String> FOCUS_MODES = new ArrayList<>(2);

    /**
     * The Message.what value that scheduleNextFocus, cancelPendingFocus and the handler callback
     * all share to mark a focus request.
     */
    public int messageId = 1;

    /**
     * The wait between one focus finishing and the next attempt: 2000 ms, so at most one cycle
     * starts every two seconds.
     */
    private static final int AUTO_FOCUS_INTERVAL_MS = 2000;

    static {
        FOCUS_MODES.add(StringDecoder._se_v1("").intern());
        FOCUS_MODES.add(StringDecoder._se_v1("").intern());
    }

    public boolean stopped;
    public boolean focusing;
    /**
     * Fixed at construction; when false, startAutoFocus does nothing and stop skips
     * cancelAutoFocus.
     */
    public final boolean useAutoFocus;
    public final Camera camera;

    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Other message ids return false, so the Handler falls back to its own handling of
            // them.
            if (message.what == messageId) {
                startAutoFocus();
                return true;
            }
            return false;
        }
    };

    public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The success flag is ignored, and the next focus is scheduled either way; posting
            // moves the flag update and scheduling onto the handler's thread.
            handler.post(() ->{
                focusing = false;
                scheduleNextFocus();
            });
        }
    };

    /**
     * The Handler(Callback) constructor binds to the looper of the thread that builds this object,
     * so that thread needs a Looper.
     */
    public Handler handler = new Handler(callback);

    /**
     * Instantiates a new Auto focus manager.
     *
     * @param camera   the camera
     * @param settings the settings
     */
    public AutoFocusManager(Camera camera, CameraSettings settings) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // Both conditions must hold; if the current mode is not in FOCUS_MODES, focusing stays off
        // for the life of this instance.
        useAutoFocus = settings.c() &&
                FOCUS_MODES.contains(currentFocusMode);
        Log.i(TAG, StringDecoder._se_v1("").intern() + currentFocusMode  + StringDecoder._se_v1("").intern() + useAutoFocus);
        start();
    }

    public final synchronized void scheduleNextFocus() {
        // The hasMessages check stops delayed requests from stacking up, and the stopped check
        // keeps a late callback from restarting the cycle after stop.
        if (!stopped && !handler.hasMessages(messageId)) {
            handler.sendMessageDelayed(handler.obtainMessage(messageId), AUTO_FOCUS_INTERVAL_MS);
        }
    }

    public final void cancelPendingFocus() {
        // This removes only queued requests; a focus already running on the camera is cancelled
        // separately in stop.
        handler.removeMessages(messageId);
    }

    public final void startAutoFocus() {
        if (useAutoFocus && !stopped && !focusing) {
            try {
                camera.autoFocus(autoFocusCallback);
                // Set only after autoFocus returns without throwing; on a RuntimeException the
                // code retries after the interval instead of giving up.
                focusing = true;
            } catch (RuntimeException re) {
                Log.w(TAG, StringDecoder._se_v1("").intern(), re);
                scheduleNextFocus();
            }
        }
    }

    /**
     * Start.
     */
    public void start() {
        stopped = false;
        startAutoFocus();
    }

    /**
     * Stop.
     */
    public void stop() {
        // stopped is set before anything else, so a completion callback that arrives later finds
        // it true and schedules nothing.
        stopped = true;
        focusing = false;
        cancelPendingFocus();
        if (useAutoFocus) {
            try {
                // A failure here is logged and swallowed, so stop always completes.
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w(TAG, StringDecoder._se_v1("").intern(), re);
            }
        }
    }

}
