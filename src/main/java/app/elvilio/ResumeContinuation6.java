/*
 * Frame for ShareImportHandler.syncSharedFolder, built on a plain Kotlin continuation: p keeps the
 * value it receives in input, sets bit 31 of state and calls syncSharedFolder again with this
 * object.
 */
package app.elvilio;

public final class ResumeContinuation6 extends G5.c_2 {
    public final ShareImportHandler owner;
    public Object input;
    public ShareImportHandler result;
    public int state;

    public ResumeContinuation6(ShareImportHandler shareImportHandler, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = shareImportHandler;
    }

    @Override
    public final Object p(Object obj) {
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncSharedFolder(null, this);
    }
}
