/*
 * Parses a streamed archive of records into documents under a DocumentsContract tree, taking byte
 * chunks through write that may be split at any point. Each record is a 4-byte little-endian key
 * and a 4-byte length. Key 0 carries a UTF-8 path, key 3 a one-byte type and key 2 ends the
 * stream; key 1 is followed by length bytes of content that go straight to an output stream
 * instead of the buffer. write drives the state machine and hands each completed non-content
 * header to handleHeader. A path record, then a type record, must come before a content record for
 * a file or directory to be created through the FlashTransferStream held in target.delegate.
 */
package app.elvilio;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import logging.Logger;

public final class TarFileParser extends OutputStream {
    public static final Logger LOG = new Logger("TarFileParser");
    /** The longest header value taken: a path of PATH_MAX (4096) bytes. */
    public static final int MAX_HEADER_VALUE = 4096;
    /**
     * In the header states this counts the bytes now in buffer (0 to 8, then up to valueLength +
     * 8); in CONTENT it counts the content bytes already passed on. It is reset to 0 whenever a
     * record starts or content begins.
     */
    public int bufferPosition;
    /**
     * Built by a path record with type 0, given its type by a following type record, and cleared
     * once a content record starts.
     */
    public FileMetadata currentFile;
    public final ExtractTarget target;
    /**
     * Length field of the current record: the value size for header keys, and the content size for
     * key 1.
     */
    public int valueLength;
    /**
     * Header bytes sit at 0 to 7 and the value starts at 8; the array grows to valueLength + 8
     * when needed and never shrinks.
     */
    public byte[] buffer = new byte[512];
    public ParserState state = ParserState.HEADER_KEY;

    public TarFileParser(ExtractTarget target) {
        this.target = target;
    }

    // The buffer starts with a little-endian key and value length, followed by the value.
    public final void handleHeader() throws IOException {
        // Precondition: buffer holds a complete record of valueLength + 8 bytes, and write calls
        // this only then. Only the first 8 bytes are wrapped and read in order, key first, then
        // length.
        ByteBuffer header = ByteBuffer.wrap(this.buffer, 0, 8).order(ByteOrder.LITTLE_ENDIAN);
        int headerKey = header.getInt();
        int headerLength = header.getInt();
        Logger.debug(LOG, "handleHeader: key=" + headerKey + ", len=" + headerLength);
        // Unknown keys are only logged, so parsing goes on with the next record.
        if (headerKey != 0) {
            if (headerKey == 1) {
                Logger.error(LOG, "Content is not metadata", null, 6);
                return;
            }
            if (headerKey != 2) {
                if (headerKey != 3) {
                    Logger.warn(LOG, "Unknown key: " + headerKey, null, 6);
                    return;
                }
                // A type value must be exactly 1 byte; any other length drops the pending file, so
                // the following content record creates no document.
                if (this.valueLength != 1) {
                    Logger.error(LOG, "Invalid type", null, 6);
                    this.currentFile = null;
                }
                FileMetadata fileMetadata = this.currentFile;
                // A type record with no path record before it is ignored.
                if (fileMetadata != null) {
                    // The path is kept and the type byte at offset 8 is taken; write treats 1 as a
                    // regular file and 2 as a directory.
                    this.currentFile = new FileMetadata(fileMetadata.path, this.buffer[8]);
                    return;
                }
                return;
            }
            Logger.debug(LOG, "Received TERMINATE key, terminating parser");
            // The target is committed first. write sets HEADER_KEY before calling here, and the
            // TERMINATED assignment overrides it, so any later non-empty write throws.
            this.target.closeAndCommit();
            this.state = ParserState.TERMINATED;
            return;
        }
        // headerLength equals valueLength, which write has already bounded to 0 to 4096, so offset
        // 8 plus headerLength fits in the grown buffer.
        String path = new String(this.buffer, 8, headerLength, Charsets.UTF_8);
        // A rejected path throws out of write and leaves currentFile as it was.
        if (hasParentSegment(path)) {
            Logger.error(LOG, "Invalid path: " + path, null, 6);
            throw new IOException("Invalid path: " + path);
        }
        this.currentFile = new FileMetadata(path, (byte) 0);
    }

    // Returns whether any "/"-separated component of the path refers to a parent folder.
    private static boolean hasParentSegment(String path) {
        // Only whole segments count: "a/../b" is rejected, while "a/..b" and "..a" are not; a
        // leading slash only adds an empty first segment.
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void write(int i) {
        // Only the array write is supported; a single-byte write throws NotImplementedError, which
        // is an Error rather than an IOException.
        throw new kotlin.NotImplementedError("An operation is not implemented: Not implemented");
    }

    @Override
    public final void write(byte[] b, int offset, int length) throws IOException {
        // Each pass of the loop takes at most what the current state still needs, so one call can
        // finish several records and one record can span several calls.
        int currentOffset = offset;
        int remaining = length;
        Logger.debug(LOG, "write: received data - offset: " + offset + ", length: " + length);
        while (remaining != 0) {
            if (this.state == ParserState.HEADER_KEY) {
                Logger.debug(LOG, "State: HEADER_KEY, remaining len: " + remaining + ", buffer position: " + this.bufferPosition);
                // Bytes are copied one at a time until 4 key bytes are held; for example, a 3-byte
                // chunk leaves bufferPosition at 3, and the next call supplies the fourth byte.
                while (remaining != 0 && this.bufferPosition != 4) {
                    int position = this.bufferPosition;
                    this.bufferPosition = position + 1;
                    this.buffer[position] = b[currentOffset];
                    currentOffset++;
                    remaining--;
                }
                if (this.bufferPosition == 4) {
                    Logger.debug(LOG, "Completed HEADER_KEY state, switching to HEADER_VALUE_LEN");
                    this.state = ParserState.HEADER_VALUE_LEN;
                }
            } else if (this.state == ParserState.HEADER_VALUE_LEN) {
                Logger.debug(LOG, "State: HEADER_VALUE_LEN, remaining len: " + remaining + ", buffer position: " + this.bufferPosition);
                // Continues filling bytes 4 to 7 from where the key left off.
                while (remaining != 0 && this.bufferPosition != 8) {
                    int position = this.bufferPosition;
                    this.bufferPosition = position + 1;
                    this.buffer[position] = b[currentOffset];
                    currentOffset++;
                    remaining--;
                }
                if (this.bufferPosition == 8) {
                    // Both fields are decoded only after all 8 bytes have arrived, as
                    // little-endian values: bytes 0A 00 00 00 give 10.
                    this.valueLength = ByteBuffer.wrap(this.buffer, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int headerKey = ByteBuffer.wrap(this.buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    Logger.debug(LOG, "Completed HEADER_VALUE_LEN state, key: " + headerKey + ", value length: " + this.valueLength);
                    // Key 1 never buffers its value: valueLength becomes the content size, and the
                    // pending file or directory is created at this point.
                    if (headerKey == 1) {
                        Logger.debug(LOG, "Found CONTENT key, processing file/directory information");
                        FileMetadata fileMetadata = this.currentFile;
                        if (fileMetadata != null) {
                            Logger streamLog = FlashTransferStream.LOG;
                            String filePath = fileMetadata.path;
                            byte fileType = fileMetadata.type;
                            // Type 1 is a regular file: target.closeAndCommit runs first, then a
                            // dot-prefixed document is created in the resolved parent folder.
                            if (fileType == 1) {
                                Logger.debug(LOG, "New regular file: " + filePath);
                                FlashTransferStream transitStream = (FlashTransferStream) this.target.delegate;
                                try {
                                    this.target.closeAndCommit();
                                    List<String> fileNameParts = kotlin.text.StringsKt.split(filePath, new String[]{"/"}, false, 0);
                                    // A path without "/" splits into one part and creates no
                                    // document.
                                    if (fileNameParts.size() != 1) {
                                        String parentPath = "/";
                                        // For "/photos/2020/a.jpg" the parts are "", photos, 2020
                                        // and a.jpg; folderKey joins all but the last part and
                                        // drops the leading slash, giving "photos/2020", and the
                                        // default parentPath is "/photos/2020".
                                        String folderKey = kotlin.text.StringsKt.removePrefix(kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(fileNameParts, fileNameParts.size() - 1), "/", "", "", -1, "...", null), "/");
                                        if (folderKey.length() != 0) {
                                            parentPath = "/".concat(folderKey);
                                        }
                                        Map<String, String> directories = transitStream.directories;
                                        // A folder already recorded by a directory record is used
                                        // through its recorded path; otherwise the mapping of part
                                        // 1, the top folder, is tried, and every part after it is
                                        // appended.
                                        if (directories.containsKey(folderKey)) {
                                            String knownParent = directories.get(folderKey);
                                            Intrinsics.checkNotNull(knownParent);
                                            parentPath = knownParent;
                                        } else if (fileNameParts.size() > 1) {
                                            String topFolder = fileNameParts.get(1);
                                            if (directories.containsKey(topFolder)) {
                                                String knownParent = directories.get(topFolder);
                                                Intrinsics.checkNotNull(knownParent);
                                                parentPath = knownParent;
                                                String rest = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.drop(fileNameParts, 2), "/", "", "", -1, "...", null);
                                                if (rest.length() != 0) {
                                                    parentPath = parentPath + "/" + rest;
                                                }
                                            }
                                        }
                                        Context context = transitStream.context;
                                        Uri parent = android.support.v4.media.session.b_2.b(transitStream.root, parentPath);
                                        // The intended name, which is the last part, is kept in
                                        // tempName and exportedUri, while the data is written
                                        // under a dot-prefixed random UUID name.
                                        transitStream.tempName = fileNameParts.get(fileNameParts.size() - 1);
                                        transitStream.exportedUri = android.support.v4.media.session.b_2.b(transitStream.root, parentPath + "/" + transitStream.tempName);
                                        try {
                                            transitStream.tempUri = DocumentsContract.createDocument(context.getContentResolver(), parent, "application/octet-stream", "." + UUID.randomUUID());
                                        } catch (Exception e) {
                                            // A failed creation is reported by the null check below.
                                        }
                                        if (transitStream.tempUri == null) {
                                            throw new ErrnoException("createDocument", OsConstants.EIO);
                                        }
                                        ContentResolver contentResolver = context.getContentResolver();
                                        Uri tempUri = transitStream.tempUri;
                                        Intrinsics.checkNotNull(tempUri);
                                        // The descriptor is opened for writing and wrapped in
                                        // outputStream, which the CONTENT state writes to; a null
                                        // descriptor also raises EIO.
                                        transitStream.descriptor = contentResolver.openFileDescriptor(tempUri, "w");
                                        if (transitStream.descriptor == null) {
                                            throw new ErrnoException("createDocument", OsConstants.EIO);
                                        }
                                        ParcelFileDescriptor parcelFileDescriptor = transitStream.descriptor;
                                        Intrinsics.checkNotNull(parcelFileDescriptor);
                                        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                                        transitStream.outputStream = new FileOutputStream(fd);
                                    }
                                } catch (Exception e) {
                                    // Every failure is logged to the stream's logger and rethrown
                                    // unchanged through sneakyThrow, because ErrnoException is a
                                    // checked exception that write does not declare.
                                    Logger.error(streamLog, "Extract document fail", null, 6);
                                    throw sneakyThrow(e);
                                }
                            } else if (fileType == 2) {
                                // Type 2 is a directory: each missing folder along the path is
                                // created and recorded in directories.
                                Logger.debug(LOG, "New directory: " + filePath);
                                FlashTransferStream transitStream = (FlashTransferStream) this.target.delegate;
                                try {
                                    List<String> fileNameParts = kotlin.text.StringsKt.split(filePath, new String[]{"/"}, false, 0);
                                    if (fileNameParts.size() != 1) {
                                        // directoryPath is the full path without its leading
                                        // slash; it is the key that later file records look up
                                        // first.
                                        String directoryPath = filePath;
                                        if (kotlin.text.StringsKt.startsWith(directoryPath, "/", false)) {
                                            directoryPath = directoryPath.substring(1);
                                        }
                                        // Part 1 is taken as the top folder, which expects the
                                        // path to start with "/" so that part 0 is empty.
                                        String currentKey = fileNameParts.get(1);
                                        LinkedHashMap<String, String> directories = transitStream.directories;
                                        String currentParent = directories.get(currentKey);
                                        Context context = transitStream.context;
                                        Uri root = transitStream.root;
                                        // A new top folder is created in the tree's root document
                                        // under a name from uniqueName, and the source name is
                                        // mapped to the name actually used.
                                        if (currentParent == null) {
                                            String name = fileNameParts.get(1);
                                            Uri treeUri = DocumentsContract.buildDocumentUriUsingTree(root, DocumentsContract.getTreeDocumentId(root));
                                            Intrinsics.checkNotNull(treeUri);
                                            currentParent = FlashTransferStream.uniqueName(transitStream, treeUri, name);
                                            if (DocumentsContract.createDocument(context.getContentResolver(), treeUri, "vnd.android.document/directory", currentParent) == null) {
                                                throw new ErrnoException("createDocument", OsConstants.EIO);
                                            }
                                            directories.put(name, currentParent);
                                        }
                                        // Create every missing intermediate directory below the first one.
                                        int size = fileNameParts.size();
                                        // For "/photos/2020/jan", the keys "photos/2020" and then
                                        // "photos/2020/jan" are looked up; each miss creates the
                                        // folder under the last parent and records the path built
                                        // so far, for example "P/2020", where P is the name used
                                        // for photos.
                                        for (int index = 2; index < size; index++) {
                                            String name = fileNameParts.get(index);
                                            currentKey = currentKey + "/" + name;
                                            String knownParent = directories.get(currentKey);
                                            if (knownParent == null) {
                                                Intrinsics.checkNotNull(currentParent);
                                                Uri parentUri = android.support.v4.media.session.b_2.b(root, currentParent);
                                                String createdName = FlashTransferStream.uniqueName(transitStream, parentUri, name);
                                                currentParent = currentParent + "/" + createdName;
                                                if (DocumentsContract.createDocument(context.getContentResolver(), parentUri, "vnd.android.document/directory", createdName) == null) {
                                                    throw new ErrnoException("createDocument", OsConstants.EIO);
                                                }
                                                directories.put(currentKey, currentParent);
                                            } else {
                                                currentParent = knownParent;
                                            }
                                        }
                                        Intrinsics.checkNotNull(currentParent);
                                        // The full path is also mapped to the deepest folder, so
                                        // file records can find it through folderKey.
                                        directories.put(directoryPath, currentParent);
                                    }
                                } catch (Exception e) {
                                    Logger.error(streamLog, "Extract directory fail", null, 6);
                                    throw sneakyThrow(e);
                                }
                            } else {
                                // Other types are only logged; the record still enters CONTENT, so
                                // its bytes are consumed.
                                Logger.warn(LOG, "Unknown file type: " + ((int) fileType) + " for path: " + filePath, null, 6);
                            }
                            // bufferPosition now counts content bytes from 0, and currentFile is
                            // cleared, so each entry needs its own path and type records.
                            this.currentFile = null;
                            this.bufferPosition = 0;
                            this.state = ParserState.CONTENT;
                            Logger.debug(LOG, "Switched to CONTENT state");
                        } else {
                            // Without a pending file the content is still consumed, which keeps
                            // parsing aligned on the next record.
                            Logger.warn(LOG, "No file info available for CONTENT key, skipping", null, 6);
                            this.currentFile = null;
                            this.bufferPosition = 0;
                            this.state = ParserState.CONTENT;
                            Logger.debug(LOG, "Switched to CONTENT state");
                        }
                    } else {
                        this.state = ParserState.HEADER_VALUE;
                        Logger.debug(LOG, "Switched to HEADER_VALUE state for key: " + headerKey);
                        // A header value is a path or a type byte: a length past a path's longest stops the copy.
                        if (this.valueLength < 0 || this.valueLength > MAX_HEADER_VALUE) {
                            throw new IOException("Invalid header value length: " + this.valueLength);
                        }
                        // The value is stored after the 8 header bytes.
                        if (this.buffer.length < this.valueLength + 8) {
                            Logger.debug(LOG, "Resizing buffer from " + this.buffer.length + " to " + (this.valueLength + 8));
                            this.buffer = Arrays.copyOf(this.buffer, this.valueLength + 8);
                        }
                        // A zero-length value is complete at once; the state is set to HEADER_KEY
                        // before handleHeader so that a terminate record can still switch it to
                        // TERMINATED.
                        if (this.valueLength == 0) {
                            Logger.debug(LOG, "Header value length is 0, switching back to HEADER_KEY");
                            this.bufferPosition = 0;
                            this.state = ParserState.HEADER_KEY;
                            handleHeader();
                        }
                    }
                }
            } else if (this.state == ParserState.HEADER_VALUE) {
                Logger.debug(LOG, "State: HEADER_VALUE, remaining len: " + remaining + ", buffer position: " + this.bufferPosition);
                // Copies only what the value still needs; for example, valueLength 10 with
                // bufferPosition 12 and 20 bytes left copies 6, reaches 18 and processes the
                // header, and the other 14 bytes continue the loop.
                int readLength = Math.min((this.valueLength + 8) - this.bufferPosition, remaining);
                System.arraycopy(b, currentOffset, this.buffer, this.bufferPosition, readLength);
                this.bufferPosition += readLength;
                currentOffset += readLength;
                remaining -= readLength;
                if (this.bufferPosition == this.valueLength + 8) {
                    Logger.debug(LOG, "Completed HEADER_VALUE state, processing header");
                    this.bufferPosition = 0;
                    this.state = ParserState.HEADER_KEY;
                    handleHeader();
                }
            } else if (this.state == ParserState.CONTENT) {
                Logger.debug(LOG, "State: CONTENT, remaining len: " + remaining + ", buffer position: " + this.bufferPosition + ", total content length: " + this.valueLength);
                // Content length is not bounded the way header values are; for example, 1000 bytes
                // sent in two 600-byte chunks writes 600, then 400, and the last 200 bytes of the
                // second chunk start the next record.
                int readLength = Math.min(this.valueLength - this.bufferPosition, remaining);
                if (readLength != 0) {
                    Logger.debug(LOG, "Processing " + readLength + " bytes of content data");
                    FileOutputStream outputStream = ((FlashTransferStream) this.target.delegate).outputStream;
                    // When there is no output stream, the bytes are counted but dropped.
                    if (outputStream != null) {
                        outputStream.write(b, currentOffset, readLength);
                    }
                }
                this.bufferPosition += readLength;
                currentOffset += readLength;
                remaining -= readLength;
                // A zero-length content record finishes on the next pass, which needs more input;
                // until then the state stays CONTENT.
                if (this.bufferPosition == this.valueLength) {
                    Logger.debug(LOG, "Completed CONTENT state, processed all " + this.valueLength + " bytes");
                    this.bufferPosition = 0;
                    this.state = ParserState.HEADER_KEY;
                }
            } else if (this.state == ParserState.TERMINATED) {
                // Any non-empty write after a terminate record fails; a zero-length write skips
                // the loop and returns normally.
                Logger.error(LOG, "Attempt to write to terminated TarFileParser", null, 6);
                throw new IllegalStateException("Tar already terminated");
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        Logger.debug(LOG, "write: completed processing");
    }

    // Rethrows a checked exception that the overridden signature does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // original exception propagates; the throw keyword at each call site only satisfies the
        // compiler.
        throw (T) thrown;
    }
}
