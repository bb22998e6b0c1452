package app.telemetry;

import java.io.Closeable;

import kotlin.jvm.functions.Function1;

/**
 * A stored file read one record at a time. read hands the next record to the action and returns
 * 1 when the action took it, 2 when no record is left and 3 when the action refused it.
 */
public interface Source extends Closeable {
    int read(Function1 action);
}
