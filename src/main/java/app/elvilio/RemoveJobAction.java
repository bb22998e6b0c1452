/*
 * A callback that drops one request id from a ServiceClient, first from the dispatcher's
 * pendingRequests and then from the client's extras set. Both kind values run identical steps.
 */
package app.elvilio;

import app.transport.ServiceClient;
import java.util.LinkedHashSet;

public final class RemoveJobAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ServiceClient owner;
    public final int index;

    public RemoveJobAction(ServiceClient client, int index, int kind) {
        this.kind = kind;
        this.owner = client;
        this.index = index;
    }

    // Removes the id from the pending requests and from the tracked ids.
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ((ElviLioConnection) this.owner.dispatcher).pendingRequests.remove(Integer.valueOf(this.index));
                // The removal below passes the int autoboxed to Integer, so it deletes the element
                // equal to index; a set has no removal by position.
                LinkedHashSet extras = (LinkedHashSet) this.owner.extras;
                kotlin.Unit unit;
                // Only the extras update runs while holding the set's own lock; the
                // pendingRequests removal above happens outside it.
                synchronized (extras) {
                    ((LinkedHashSet) this.owner.extras).remove(this.index);
                    unit = z5.F_2.a;
                }
                return unit;
            }
            default: {
                ((ElviLioConnection) this.owner.dispatcher).pendingRequests.remove(Integer.valueOf(this.index));
                LinkedHashSet extras = (LinkedHashSet) this.owner.extras;
                kotlin.Unit unit;
                synchronized (extras) {
                    ((LinkedHashSet) this.owner.extras).remove(this.index);
                    unit = z5.F_2.a;
                }
                return unit;
            }
        }
    }
}
