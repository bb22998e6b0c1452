/*
 * Creates missing directory trees and empties directories in place; a failed create surfaces as an
 * undeclared IOException, while a failed delete is ignored.
 */
package app.files;

import java.io.File;
import java.io.IOException;

/**
 * File-system convenience helpers.
 */
public final class FileUtils {
    /**
     * Leaves f alone whenever it already exists, even as a plain file.
     */
    public static final void ensureDirectory(FileUtils u, File f) {
        if (!f.exists()) {
            if (!f.mkdirs()) {
                // Callers get the checked IOException without any throws clause.
                throw sneakyThrow(new IOException("Could not create dir " + f));
            }
        }
    }

    /**
     * Empties the directory but keeps it; subdirectories are cleared first so each one is empty
     * when its delete runs.
     */
    public static void deleteRecursively(File directory) {
        File[] children = directory.listFiles();
        // listFiles gives null for a non-directory or a read error, so nothing is deleted then.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                }
                child.delete();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
