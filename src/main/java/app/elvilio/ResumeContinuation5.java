/*
 * Frame for SharedFolderStub.resolvePath: p stores the value it receives, sets bit 31 of state and
 * calls resolvePath again with three null arguments and this object.
 */
package app.elvilio;

public final class ResumeContinuation5 extends G5.c_2 {
    public final SharedFolderStub owner;
    public Object result;
    public int state;

    public ResumeContinuation5(SharedFolderStub sharedFolderStub, G5.c_2 completion) {
        super(completion);
        this.owner = sharedFolderStub;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resolvePath(null, null, null, this);
    }
}
