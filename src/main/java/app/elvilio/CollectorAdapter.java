package app.elvilio;

import k7.g_2;
import m7.c_2;
import E5.Continuation;
import z5.Unit;

public final class CollectorAdapter implements g_2 {
    public final MicServer store;
    public final c_2 sink;
    public final StreamStatistics target;

    public CollectorAdapter(MicServer micServer, c_2 scope, StreamStatistics streamStatistics) {
        this.store = micServer;
        this.sink = scope;
        this.target = streamStatistics;
    }

    @Override
    public final Object l(Object obj, Continuation continuation) {
        ((Boolean) obj).getClass();
        this.store.restartRecording(this.sink, this.target);
        return Unit.INSTANCE;
    }
}
