package app.transport;

import app.ui.actions.CombinedFlowTransform;

/**
 * The Flow that kotlinx.coroutines' combine(...) builds over an array of flows (kind 13: combineInternal with
 * the array factory and the transform), which R8 merged into ObjectHolder, moved out of it as it stood. No
 * app code builds this kind and it names scrambled kotlinx classes, so it stays out of the build
 * (build/not-compiling.txt); ObjectHolder keeps the app's own kind 14 of this collect.
 */
public class ObjectHolderFlowCombine implements k7.f_2 {
    public final int kind;
    public Object value;

    public ObjectHolderFlowCombine(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object d(k7.g_2 collector, E5.d_2 continuation) {
        switch (this.kind) {
            case 13: {
                // Kind 13 holds the array of flows combined here. Every other kind is expected to
                // hold a single k7.Z_2.
                k7.f_2[] flows = (k7.f_2[]) this.value;
                Object result = l7.c_2.a(continuation, new D6.h_2(3, flows), new CombinedFlowTransform(3, null, 0), collector, flows);
                // A suspension marker is passed through so the caller suspends. A completed
                // collection always reports z5.F_2.a, whatever the inner call returned.
                return result != F5.a.COROUTINE_SUSPENDED ? z5.F_2.a : result;
            }
        }
    }
}
