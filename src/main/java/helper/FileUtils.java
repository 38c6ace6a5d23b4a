/*
 * Reads app info from a context and sums byte sizes, recursing into folders so a folder counts as
 * the total of every file below it.
 */
package helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class FileUtils {
    public static ApplicationInfo getAppInfo(Context context) {
        return context.getApplicationInfo();
    }

    /**
     * Bytes of a file, or of every file in a folder's tree.
     */
    public static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when a folder can't be listed, so that folder counts as 0 bytes,
        // the same as an empty one.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
