package unnamed;

import java.util.Objects;

/** Stand-in for an audio-routing library's routes (renamed into this package): equal by kind and name. */
public abstract class AudioRoute {
    public final String name;

    protected AudioRoute(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(name, ((AudioRoute) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), name);
    }

    public static final class BluetoothRoute extends AudioRoute {
        public BluetoothRoute(String name) {
            super(name);
        }
    }

    public static final class EarpieceRoute extends AudioRoute {
        public EarpieceRoute(String name) {
            super(name);
        }

        // Bit 0 of the mask selects the default (null) name.
        public EarpieceRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : name);
        }
    }

    public static final class SpeakerRoute extends AudioRoute {
        public SpeakerRoute(String name) {
            super(name);
        }

        public SpeakerRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : name);
        }
    }

    public static final class WiredRoute extends AudioRoute {
        public WiredRoute(String name) {
            super(name);
        }

        public WiredRoute(String name, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : name);
        }
    }
}
