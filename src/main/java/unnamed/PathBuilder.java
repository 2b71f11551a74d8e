/*
 * Joins a base file, an optional second file and an optional suffix into one path string. A
 * decoded separator string goes before each optional part that is not null. joinPaths only
 * forwards to buildPath.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;

public final class PathBuilder {
    public static final String joinPaths(File base, File leaf, String suffix) {
        return buildPath(base, leaf, suffix);
    }
    public static final String buildPath(File base, File leaf, String suffix) {
        StringBuilder pathBuilder = new StringBuilder(base.toString());
        if (leaf != null) {
            pathBuilder.append(StringDecoder.decode("").intern() + leaf);
        }
        if (suffix != null) {
            pathBuilder.append(StringDecoder.decode("").intern() + suffix);
        }

        String path = pathBuilder.toString();
        Preconditions.checkNotNullValue(path, StringDecoder.decode("").intern());

        return path;
    }
}
