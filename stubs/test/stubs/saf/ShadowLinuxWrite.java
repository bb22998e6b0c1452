// Stand-in for: the platform's native positional write (libcore's Linux.pwrite), which Robolectric's own shadow of
// Linux leaves out; it writes through the descriptor's file channel as that shadow's pread reads.
package stubs.saf;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowLinuxWrite extends ShadowLinux {
    @Implementation
    protected int pwrite(FileDescriptor fd, byte[] bytes, int byteOffset, int byteCount, long offset) throws IOException {
        return new FileOutputStream(fd).getChannel().write(ByteBuffer.wrap(bytes, byteOffset, byteCount), offset);
    }
}
