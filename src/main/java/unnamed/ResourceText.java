package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed version name of a package, "" when it is not installed. */
public final class ResourceText {
    private ResourceText() {
    }

    public static String resolve(String packageName) {
        Context context = AppContextHolder.get();
        if (context == null) {
            return "";
        }
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
