package unnamed;

/** Stand-in for an audio-routing library's device callbacks (renamed into this package). */
public interface AudioRouteCallbacks {
    boolean hasDevice(AudioRoute route);

    boolean startListening(AudioRouteListener listener);

    interface AudioRouteListener {
        void onRouteAdded(AudioRoute route);

        void onRouteRemoved(AudioRoute route);
    }
}
