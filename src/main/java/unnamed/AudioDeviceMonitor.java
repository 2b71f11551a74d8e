/*
 * Watches the system's audio output devices and reports them to a listener as routes of four
 * kinds: Bluetooth, wired, earpiece and speaker. startListening stores the listener and registers
 * this object with AudioManager. The platform then calls onAudioDevicesAdded and
 * onAudioDevicesRemoved on the given handler's thread. Both callbacks map each AudioDeviceInfo
 * through toRoute, drop unrecognised types, pass the list through CollectionHelper.distinct and
 * forward each route. hasDevice answers on demand by scanning the current outputs with
 * matchesRoute.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements AudioRouteCallbacks {
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Set by startListening and read afresh for each route in the device callbacks; while it is
     * null, routes are still computed but nobody is told.
     */
    public AudioRouteCallbacks.AudioRouteListener listener;

    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(handler, StringDecoder._se_v1("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    /**
     * Answers whether one device belongs to the route's kind, using the type codes listed above
     * toRoute. The Bluetooth LE codes count only on SDK 31 and up, and code 22 only on SDK 26 and
     * up. A route subtype other than the four handled here ends in NoWhenBranchMatchedException
     * rather than false.
     */
    public final boolean matchesRoute(AudioDeviceInfo audioDeviceInfo, AudioRoute audioRoute) {
        Preconditions.checkNotNullParameter(audioDeviceInfo, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(audioRoute, StringDecoder._se_v1("").intern());
        if (audioRoute instanceof AudioRoute.BluetoothRoute) {
            return audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8
                    || (Build.VERSION.SDK_INT >= 31 && (audioDeviceInfo.getType() == 26 || audioDeviceInfo.getType() == 27));
        }
        if (audioRoute instanceof AudioRoute.EarpieceRoute) {
            return audioDeviceInfo.getType() == 1;
        }
        if (audioRoute instanceof AudioRoute.SpeakerRoute) {
            return audioDeviceInfo.getType() == 2;
        }
        if (audioRoute instanceof AudioRoute.WiredRoute) {
            return audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4
                    || (Build.VERSION.SDK_INT >= 26 && audioDeviceInfo.getType() == 22);
        }
        throw new NoWhenBranchMatchedException();
    }

    // Device types: 7/8 Bluetooth SCO/A2DP, 26/27 BLE headset/speaker, 3/4/22 wired or USB headset,
    // 1 built-in earpiece, 2 built-in speaker
    public final AudioRoute toRoute(AudioDeviceInfo audioDeviceInfo) {
        Preconditions.checkNotNullParameter(audioDeviceInfo, StringDecoder._se_v1("").intern());
        if (audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8) {
            return new AudioRoute.BluetoothRoute(audioDeviceInfo.getProductName().toString());
        }
        if (Build.VERSION.SDK_INT >= 31 && (audioDeviceInfo.getType() == 26 || audioDeviceInfo.getType() == 27)) {
            return new AudioRoute.BluetoothRoute(audioDeviceInfo.getProductName().toString());
        }
        if (audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4 || audioDeviceInfo.getType() == 22) {
            return new AudioRoute.WiredRoute(null, 1, null);
        }
        if (audioDeviceInfo.getType() == 1) {
            return new AudioRoute.EarpieceRoute(null, 1, null);
        }
        if (audioDeviceInfo.getType() == 2) {
            return new AudioRoute.SpeakerRoute(null, 1, null);
        }
        return null;
    }

    @Override
    public boolean hasDevice(AudioRoute audioRoute) {
        Preconditions.checkNotNullParameter(audioRoute, StringDecoder._se_v1("").intern());
        // 2 is AudioManager.GET_DEVICES_OUTPUTS
        AudioDeviceInfo[] devices = this.audioManager.getDevices(2);
        Preconditions.checkNotNull(devices, StringDecoder._se_v1("").intern());
        // Stops at the first matching output. With no outputs the loop is skipped and the answer
        // is false. An unknown route subtype throws from matchesRoute on the first device.
        for (AudioDeviceInfo audioDeviceInfo : devices) {
            Preconditions.checkNotNull(audioDeviceInfo, StringDecoder._se_v1("").intern());
            if (matchesRoute(audioDeviceInfo, audioRoute)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        super.onAudioDevicesAdded(audioDeviceInfoArr);
        if (audioDeviceInfoArr != null) {
            // Routes are collected first so that devices toRoute cannot place are dropped before
            // de-duplication. For example, an SCO device and an A2DP device added together both
            // map to Bluetooth routes, and CollectionHelper.distinct decides whether one or both
            // reach the listener.
            ArrayList arrayList = new ArrayList();
            for (AudioDeviceInfo deviceInfo : audioDeviceInfoArr) {
                AudioRoute route = toRoute(deviceInfo);
                if (route != null) {
                    arrayList.add(route);
                }
            }
            Iterable routes = CollectionHelper.distinct(arrayList);
            if (routes != null) {
                for (AudioRoute audioRoute : (Iterable<AudioRoute>) routes) {
                    AudioRouteCallbacks.AudioRouteListener audioRouteListener = this.listener;
                    if (audioRouteListener != null) {
                        audioRouteListener.onRouteAdded(audioRoute);
                    }
                }
            }
        }
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        super.onAudioDevicesRemoved(audioDeviceInfoArr);
        if (audioDeviceInfoArr != null) {
            // Follows the added path step for step but calls onRouteRemoved; a removed device of
            // unrecognised type produces no event.
            ArrayList arrayList = new ArrayList();
            for (AudioDeviceInfo deviceInfo : audioDeviceInfoArr) {
                AudioRoute route = toRoute(deviceInfo);
                if (route != null) {
                    arrayList.add(route);
                }
            }
            Iterable routes = CollectionHelper.distinct(arrayList);
            if (routes != null) {
                for (AudioRoute audioRoute : (Iterable<AudioRoute>) routes) {
                    AudioRouteCallbacks.AudioRouteListener audioRouteListener = this.listener;
                    if (audioRouteListener != null) {
                        audioRouteListener.onRouteRemoved(audioRoute);
                    }
                }
            }
        }
    }

    @Override
    public boolean startListening(AudioRouteCallbacks.AudioRouteListener audioRouteListener) {
        Preconditions.checkNotNullParameter(audioRouteListener, StringDecoder._se_v1("").intern());
        // The listener is stored before registering because AudioManager reports the already
        // connected devices through onAudioDevicesAdded once the callback is registered. With the
        // field still null, those initial routes could be dropped. The method returns true on
        // every call.
        this.listener = audioRouteListener;
        this.audioManager.registerAudioDeviceCallback(this, this.handler);
        return true;
    }
}
