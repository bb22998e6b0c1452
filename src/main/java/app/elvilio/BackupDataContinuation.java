/*
 * Resumes ShareImportHandler.backupData after a suspension, storing the delivered value in result
 * and passing itself back in so the suspended call continues.
 */
package app.elvilio;

import app.hardware.usb.ElviLioSession;

public final class BackupDataContinuation extends G5.c_2 {
    public final ShareImportHandler receiver;
    public ElviLioSession owner;
    public Object result;
    public int resultState;

    public BackupDataContinuation(ShareImportHandler receiver, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object p(Object value) {
        result = value;
        // Setting the sign bit marks this frame as resumed for the backupData call it re-enters.
        resultState |= Integer.MIN_VALUE;
        return receiver.backupData(this);
    }
}
