/*
 * Creates a temporary file from a prefix without declaring checked exceptions.
 */
package tempfile;

import java.io.File;

public interface TempFileFactory {
    File createTempFile(String prefix);
}
