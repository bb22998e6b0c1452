package app.dispatch;

import A7.l0_2;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import k5.v_2;

/**
 * OpenTelemetry code that R8 merged into MultiDispatcher, moved out of it as it stood: the propagating
 * no-op SpanBuilder (startSpan wraps the parent's span context from Span.current) and the SDK metrics
 * aggregators of double and long sums (kind 27 selects the long one), plus an Optional-wrapping delegate (R)
 * of an unidentified library. No app code reaches it and it names scrambled OpenTelemetry classes, so it
 * stays out of the build (build/not-compiling.txt).
 */
public class MultiDispatcherOtel implements W3.h_2, i5.c_2, T7.m_2 {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherOtel(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public W3.h_2 b(T3.f_2 key, Object arg) { return this; }

    @Override
    public W3.g_2 d() {
        // value is filled on the first call and reused on later ones.
        if (this.value == null) {
            this.value = W3.g_2.f().d();
        }
        W3.i_2 context = (W3.i_2) this.value;
        W3.f_2 span;
        // If initialisation still produced null, the shared W3.f_2.b instance is returned instead
        // of a new one.
        if (context == null) {
            T3.a.a();
            span = W3.f_2.b;
        } else {
            span = new W3.f_2(context);
        }
        return span;
    }

    @Override
    public W3.h_2 u() { return this; }

    @Override
    public W3.h_2 B(long value) { return this; }

    @Override
    public f5.k E(r5.a resource, W4.a scope, m5.c_2 descriptor, Collection points, int temporality) {
        // Kind 27 selects the second set of types and passes 2 instead of 1; every other kind
        // takes the default branch.
        switch(kind) {
            default:
                return new k5.l_2(resource,scope,descriptor.c,descriptor.d,descriptor.f.e,1,new k5.g_2(points));
            case 27:
                return new k5.l_2(resource,scope,descriptor.c,descriptor.d,descriptor.f.e,2,new k5.g_2(points));
        }
    }

    @Override
    public W3.h_2 F(Z3.a mapper) {
this.value = W3.g_2.l(mapper).d();
return this;
    }

    @Override
    public W3.h_2 K(String key) { return this; }

    @Override
    public f5.l_2 L(p5.d_2 observation) {
        switch(kind) {
            default:
                return new k5.k(observation.e(),observation.c(),observation.a(),observation.d(), Collections.emptyList());
            case 27:
                return new k5.c_2(observation.e(),observation.c(),observation.a(),observation.b(), Collections.emptyList());

        }
    }

    @Override
    public void N(f5.l_2 first, f5.l_2 second) {
        switch(kind) {
            default:
                f5.j source = (f5.j) first;
                ((v_2) second).q(source);
                return;
            case 27:
                f5.b_2 other = (f5.b_2) first;
                ((k5.r_2) second).q(other);
                return;
        }
    }

    @Override
    public Object R(Object node) {
l0_2 typedNode = (l0_2) node;
return Optional.ofNullable(((T7.m_2)this.value).R(typedNode));
    }

    @Override
    public f5.l_2 V(f5.l_2 first, f5.l_2 second) {
        switch(kind) {
            default:
                f5.j previous = (f5.j) first;
                return (f5.j)second;
            case 27:
                f5.b_2 earlier = (f5.b_2) first;
                return (f5.b_2)second;
        }
    }

    @Override
    public void f(f5.l_2 first, f5.l_2 second) {
        switch(kind) {
            default:
                f5.j target = (f5.j) first;
                f5.j source = (f5.j) second;
                ((v_2) target).q(source);
                return;
            case 27:
                f5.b_2 into = (f5.b_2) first;
                f5.b_2 from = (f5.b_2) second;
                ((k5.r_2) into).q(from);
                return;
        }
    }

    @Override
    public f5.l_2 g() {
        switch(kind) {
            default:
                return new v_2();
            case 27:
                return new k5.r_2();
        }
    }

    @Override
    public i5.e_2 h() {
        switch(kind) {
            default:
                // The second constructor argument is 2 for the default kind and 0 for kind 27.
                return new i5.k((n5.c_2) ((q5.b_2)this.value).get(), 2);
            case 27:
                return new i5.k((n5.c_2) ((q5.b_2)this.value).get(), 0);
        }
    }

    @Override
    public W3.h_2 k(long value, TimeUnit unit) { return this; }

    @Override
    public void p(p5.d_2 data, f5.l_2 stats) {
        switch(kind) {
            default:
                v_2 s = (v_2)stats;
                s.p(data.e(), data.c(), data.a(), data.d(), Collections.emptyList());
                return;
            case 27:
                k5.r_2 r2 = (k5.r_2)stats;
                r2.p(data.e(), data.c(), data.a(), data.b(), Collections.emptyList());
                return;
        }
    }
}
