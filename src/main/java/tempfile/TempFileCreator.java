/*
 * Shared factory creating empty temporary files in the default temporary directory, named from the
 * prefix plus "_" with a ".tmp" suffix; any failure, including IOException, propagates unchecked.
 */
package tempfile;

import java.io.File;

public final class TempFileCreator implements TempFileFactory {
    public static final TempFileCreator INSTANCE = new TempFileCreator();

    @Override
    public final File createTempFile(String prefix) {
        try {
            // File.createTempFile needs a prefix of at least three characters, so "ab" becomes
            // "ab_" and works, while a one-character prefix still fails.
            return File.createTempFile(prefix + "_", ".tmp");
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies Java's rule
            // that every path must end.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
