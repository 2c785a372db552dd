/*
 * Deletes each entry of the directory through FileUtils.deleteFileOrDir, files and subdirectories
 * alike.
 */
package sdk.base.core.file;

import com.velberia.shiyou.omnisdk.basic.FileUtils;

import java.io.File;

/**
 * Empties a directory and keeps the directory itself.
 */
public class DirectoryCleaner {

    public static void clean(File dir) {
        // listFiles gives null for a missing path, a plain file or an unreadable directory, and
        // then nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.INSTANCE.deleteFileOrDir(child);
            }
        }
    }
}
