package com.journeyapps.barcodescanner.camera;

/** Stand-in for zxing-android-embedded's CameraSettings (AAR-only): whether auto-focus is on (c). */
public class CameraSettings {
    public boolean autoFocusEnabled = true;

    public boolean c() {
        return autoFocusEnabled;
    }
}
