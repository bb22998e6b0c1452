package app.elvilio;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a path with a one-byte type code; two instances are equal only when both match.
 */
public final class FileMetadata {
    public final String path;
    public final byte type;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileMetadata)) {
            return false;
        }
        FileMetadata fileMetadata = (FileMetadata) other;
        return Intrinsics.areEqual(this.path, fileMetadata.path) && this.type == fileMetadata.type;
    }

    public final int hashCode() {
        return Byte.hashCode(this.type) + (this.path.hashCode() * 31);
    }

    public final java.lang.String toString() {
        StringBuilder sb = new StringBuilder("FileMetadata(path=");
        sb.append(this.path);
        sb.append(", type=");
        return sb.append((int) this.type).append(')').toString();
    }

    public FileMetadata(String path, byte b) {
        // path must not be null; a null path throws here, before any field is set.
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.type = b;
    }
}
