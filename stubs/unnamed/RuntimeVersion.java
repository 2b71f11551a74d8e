package unnamed;

import com.google.gson.internal.JavaVersion;

/** Whether the runtime is Java 9 or later, as gson tells it. */
public final class RuntimeVersion {
    private RuntimeVersion() {
    }

    public static boolean isModern() {
        return JavaVersion.isJava9OrLater();
    }
}
