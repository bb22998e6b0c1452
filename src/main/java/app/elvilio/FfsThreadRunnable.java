/*
 * Runs one of the two background loops of a USB connection until its closed flag is set. The
 * signal loop writes the command buffer and refreshes status flags when the write returns 1. The
 * receive loop calls readLoop over and over. Each loop ends on its own when the device disappears
 * and logs before exiting on any failure it does not handle.
 */
package app.elvilio;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

/**
 * Mode 0 runs the signal loop, and any other mode runs the receive loop. Both repeat while closed
 * is false.
 */
public final class FfsThreadRunnable implements Runnable {
    public final int mode;
    public final ElviLioConnection proto;

    public FfsThreadRunnable(ElviLioConnection connection, int mode) {
        this.mode = mode;
        this.proto = connection;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ElviLioConnection signalConnection = this.proto;
                try {
                    while(!signalConnection.closed) {
                        try {
                            // Lets the checked exceptions thrown by the connection be caught here.
                            if(false) {
                                throw (InterruptedException)null;
                            }
                            if(false) {
                                throw (ErrnoException)null;
                            }
                            // A return value of 1 is the only result that triggers
                            // updateStatusFlags; any other value just starts the next pass.
                            if(signalConnection.bulkWrite(signalConnection.commandBuffer) == 1) {
                                signalConnection.updateStatusFlags();
                            }
                        }
                        catch(InterruptedException unusedEx) {
                        }
                        catch(ErrnoException errnoException) {
                            int errno = errnoException.errno;
                            // EBADF (descriptor closed) and ENODEV (device removed) end the thread
                            // without logging; any other errno goes to the next pass.
                            if(errno == OsConstants.EBADF) {
                                return;
                            }
                            if(errno == OsConstants.ENODEV) {
                                return;
                            }
                            continue;
                        }
                    }
                }
                catch(Exception exception) {
                    Log.e("UsbFfsProto", "signal thread exit", exception);
                }
                break;
            }
            default: {
                ElviLioConnection receiveConnection = this.proto;
                try {
                    while(!receiveConnection.closed) {
                        try {
                            // Lets the checked exception thrown by the connection be caught here.
                            if(false) {
                                throw (ErrnoException)null;
                            }
                            receiveConnection.readLoop();
                        }
                        catch(ErrnoException errnoException) {
                            // Only ENODEV stops the receive loop; other read errors are logged as
                            // warnings and reading is retried, so a persistent error repeats the
                            // warning on each pass.
                            if(errnoException.errno == OsConstants.ENODEV) {
                                return;
                            }
                            Log.w("UsbFfsProto", "read response fail", errnoException);
                        }
                        catch(Exception exception) {
                            Log.w("UsbFfsProto", "read response fail", exception);
                        }
                    }
                }
                catch(Exception exception) {
                    Log.e("UsbFfsProto", "receive thread exit", exception);
                }
            }
        }
    }
}
