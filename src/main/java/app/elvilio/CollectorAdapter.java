package app.elvilio;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class CollectorAdapter implements FlowCollector {
    public final MicServer store;
    public final CoroutineScope sink;
    public final StreamStatistics target;

    public CollectorAdapter(MicServer micServer, CoroutineScope scope, StreamStatistics streamStatistics) {
        this.store = micServer;
        this.sink = scope;
        this.target = streamStatistics;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ((Boolean) obj).getClass();
        this.store.restartRecording(this.sink, this.target);
        return Unit.INSTANCE;
    }
}
