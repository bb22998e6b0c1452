package app.elvilio;

public final class ResultContinuation6 implements E5.d_2 {
    public final h7.u_2 scope;
    public final h7.m_2 resultSink;

    public ResultContinuation6(h7.u_2 scope, h7.m_2 resultSink) {
        this.scope = scope;
        this.resultSink = resultSink;
    }

    @Override
    public final E5.i_2 g() {
        return this.scope.n();
    }

    @Override
    public final void i(Object obj) {
        // If obj carries a failure, the sink gets it wrapped in h7.o_2 with false; otherwise it
        // gets obj itself.
        Throwable failure = z5.n_2.a(obj);
        if (failure == null) {
            this.resultSink.W(obj);
        } else {
            this.resultSink.W(new h7.o_2(failure, false));
        }
    }
}
