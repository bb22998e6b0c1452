/*
 * Passes reads straight to a wrapped Source and, on close, drains that source before closing it
 * and a writeback RecordSink. Draining reads repeatedly with an ActionFunction holding this
 * source, the tag 7 and a shared flag, stopping when a read returns anything but 1. If the flag is
 * still false after both are closed, the sink's file is deleted.
 */
package app.telemetry;

import app.auth.ActionFunction;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class WritebackFileSource implements Source {
    public final Source file;
    public final RecordSink writeback;

    public WritebackFileSource(Source file, RecordSink writeback) {
        this.file = file;
        this.writeback = writeback;
    }

    @Override
    public void close() throws IOException {
        // Starts false; only the ActionFunction gets a reference to it.
        BooleanRef hadAny = new BooleanRef();
        Source fileSource = this.file;
        RecordSink writebackSink = this.writeback;
        try {
            while (true) {
                ActionFunction actionFunction = new ActionFunction(this, 7, hadAny);
                int result = fileSource.read(actionFunction);
                if (result != 1) {
                    break;
                }
            }
        } finally {
            // Nested finally closes the sink even if closing the source throws; if any of this
            // throws, the deletion below is skipped.
            try {
                fileSource.close();
            } finally {
                writebackSink.close();
            }
        }

        if (!hadAny.element) {
            File targetFile = writebackSink.getFile();
            // The result of delete is not checked.
            targetFile.delete();
        }
    }

    @Override
    public int read(O5.b_2 action) {
        return file.read(action);
    }
}
