package com.meizu.cloud.pushsdk.notification.archive;

import java.io.File;

/** File moves for unpacked archives. */
public class FileUtils {
    public static boolean rename(String from, String to) {
        File target = new File(to);
        deleteDirectory(to);
        return new File(from).renameTo(target);
    }

    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        return !file.exists() || file.delete();
    }
}
