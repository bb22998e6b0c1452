package app.elvilio;

import android.system.OsConstants;

public abstract class ErrnoConstants {
    /**
     * Read from the running platform's OsConstants when the class loads, not a hard-coded number.
     */
    public static final int ENODEV = OsConstants.ENODEV;

    /** No data for now: a non-blocking read found nothing. */
    public static final int EAGAIN = OsConstants.EAGAIN;

    /** The other end is gone (EPIPE): the video decoder's receive loop (TaskRunner kind 11) stops on it. */
    public static final int BROKEN_PIPE = OsConstants.EPIPE;
}
