/*
 * Holds a boolean, the last result and a label for calls of DeviceConfig.setShareFolderAvailable.
 * The constructor stores its argument in manager.
 */
package app.device2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NodeStepW0Continuation extends G5.c_2 {
    public boolean enabled;
    public final DeviceConfig manager;
    public DeviceConfig owner;

    public Object result;

    public int label;

    public NodeStepW0Continuation(DeviceConfig owner, G5.c_2 continuation) {
        super(continuation);
        this.manager = owner;
    }

    @Override
    public final Object p(Object obj) {
        result = obj;
        // Sets only the top bit of label, then calls setShareFolderAvailable on manager with false
        // and this object.
        label |= Integer.MIN_VALUE;
        return manager.setShareFolderAvailable(false, this);
    }
}
