package app.telemetry;

import app.storage.DiskBufferConfig;

import io.opentelemetry.exporter.internal.marshal.Marshaler;
import io.opentelemetry.sdk.common.CompletableResultCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * One signal's folder of record files ("logs", "spans"). Records are appended to the current
 * RecordFile until it closes itself (too old or too full) or is flushed; closed files are read
 * back oldest first and deleted once every record in them has been taken.
 */
public final class RecordStore {
    public final DiskBufferConfig config;
    public final File storage;
    public RecordSink sink;
    private long lastCreated;

    public RecordStore(DiskBufferConfig config, String name) {
        this.config = config;
        this.storage = new File(config.directory, name);
        this.storage.mkdirs();
    }

    public synchronized boolean write(byte[] record) {
        for (int attempt = 0; attempt < 2; attempt++) {
            if (sink == null) {
                // Files are named by their creation time; two in one millisecond would share a
                // name, so a later one takes the next free millisecond.
                long now = Math.max(System.currentTimeMillis(), lastCreated + 1);
                lastCreated = now;
                sink = new RecordFile(new File(storage, String.valueOf(now)), now, config);
            }
            if (sink.write(record) == 1) {
                return true;
            }
            sink = null;
        }
        return false;
    }

    /** Closes the current file so that its records can be read. */
    /** Stores one OTLP export request, as DiskLogExporter and DiskSpanExporter write each batch. */
    public CompletableResultCode writeRequest(Marshaler request) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            request.writeBinaryTo(bytes);
        } catch (IOException e) {
            return CompletableResultCode.ofFailure();
        }
        return write(bytes.toByteArray()) ? CompletableResultCode.ofSuccess() : CompletableResultCode.ofFailure();
    }

    /** Sends the stored files until one is refused; true when any file was sent. */
    public boolean sendAll(OtlpHttpSender client) throws IOException {
        boolean sent = false;
        while (sendOldest(client)) {
            sent = true;
        }
        return sent;
    }

    public synchronized void flush() {
        if (sink != null) {
            sink.close();
            sink = null;
        }
    }

    /**
     * Hands the records of the oldest closed file to send, which returns true when it took one.
     * A file whose records were all taken is deleted; one that was refused keeps the records not
     * yet taken. Returns true when a whole file was sent.
     */
    public synchronized boolean sendOldest(Function1 send) throws IOException {
        File file = oldestReadable();
        if (file == null) {
            return false;
        }
        List<byte[]> left = new ArrayList<>();
        boolean refused = false;
        FileSource source = new FileSource(file);
        try {
            int result;
            while ((result = source.read(record -> left.add((byte[]) record))) == 1) {
            }
        } finally {
            source.close();
        }
        while (!left.isEmpty()) {
            if (!Boolean.TRUE.equals(send.invoke(left.get(0)))) {
                refused = true;
                break;
            }
            left.remove(0);
        }
        if (!refused) {
            file.delete();
            return true;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            for (byte[] record : left) {
                writeLength(out, record.length);
                out.write(record);
            }
        }
        return false;
    }

    private File oldestReadable() {
        File[] files = storage.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        long now = System.currentTimeMillis();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".ongoing") || (sink != null && file.equals(sink.getFile()))) {
                continue;
            }
            long created;
            try {
                created = Long.parseLong(name);
            } catch (NumberFormatException e) {
                continue;
            }
            // Files past their read age are dropped unsent.
            if (now >= created + config.maxFileAgeForReadMillis) {
                file.delete();
                continue;
            }
            return file;
        }
        return null;
    }

    /** Writes a record length as a base-128 varint, as FileSource reads it. */
    public static void writeLength(OutputStream out, int value) throws IOException {
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
