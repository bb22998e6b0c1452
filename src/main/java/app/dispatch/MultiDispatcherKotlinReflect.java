package app.dispatch;

import K4.t_2;

import S6.y_2;

import X5.L;
import X5.N_2;
import X5.P_2;
import X5.S_2;
import X5.e0_2;
import X5.h0_2;
import X5.k0_2;

import d6.B_2;
import d6.u_2;

import g6.D_2;
import g6.J_2;
import g6.K_2;
import g6.V_2;
import g6.w_2;
import g6.z_2;

import java.util.ArrayList;
import java.util.List;

import z5.F_2;

/**
 * kotlin-reflect code that R8 merged into MultiDispatcher, moved out of it as it stood: a function
 * descriptor's CopyBuilder that keeps the original, the KDeclarationContainerImpl visitor creating KProperty
 * and KFunction implementations (kind 12 holds the container), and the supertypes lookup of a class
 * descriptor (with an empty callback, C, of an unidentified interface). No app code reaches it and it names
 * scrambled kotlin-reflect classes, so it stays out of the build (build/not-compiling.txt).
 */
public class MultiDispatcherKotlinReflect implements u_2, d6.n_2, b7.a {
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcherKotlinReflect(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public d6.v_2 a() {
        return (U6.c_2)value;
    }

    @Override
    public u_2 e() { return this; }

    @Override
    public Object c(K_2 getType, Object arg) { return T(getType,arg); }

    @Override
    public u_2 G(e6.h_2 additionalAnnotations) {
P5.i_2.e(additionalAnnotations, "additionalAnnotations");
return this;
    }
    @Override
    public Object H(V_2 descriptor, Object arg) { return null; }

    @Override
    public u_2 v() { return this; }
    @Override
    public u_2 w(d6.p_2 visibility) {
P5.i_2.e(visibility, "visibility");
return this;
    }
    @Override
    public Object x(g6.L l, Object arg) {
return this.T(l, arg);
    }
    @Override
    public u_2 y() { return this; }
    @Override
    public Object z(g6.f_2 descriptor, Object arg) {
return null;
    }

    @Override
    public u_2 A(int index) {
B.h_2.v(index, "kind");
return this;
    }

    @Override
    public void C(t_2 placeable) { return; }
    @Override
    public u_2 D() { return this; }

    @Override
    public u_2 I(g6.u_2 p) {
return this;
    }
    @Override
    public u_2 J(B6.i_2 name) {
P5.i_2.e(name, "name");
return this;
    }

    @Override
    public Object M(J_2 p, Object arg) {
        F_2 data = (F_2)arg;
        P5.i_2.e(p, "descriptor");
        // pt counts how many of p.z and p.A are non-null, so it is 0, 1 or 2, and p.l selects
        // which group of three types is built.
        int pt = (p.z != null ? 1 : 0) + (p.A != null ? 1 : 0);
        X5.J_2 container = (X5.J_2) this.value;
        if(p.l) {
            if (pt == 0) return new N_2(container, p);
            else if (pt == 1) return new P_2(container, p);
            else if (pt == 2) return new S_2(container, p);
            else {
                throw new N5.a("Unsupported property: " + p);
            }
        } else {
            if (pt == 0) return new e0_2(container, p);
            else if (pt == 1) return new h0_2(container, p);
            else if (pt == 2) return new k0_2(container, p);
            else throw new N5.a("Unsupported property: " + p);
        }
    }

    @Override
    public u_2 O() { return this; }
    @Override
    public u_2 P() { return this; }
    @Override
    public u_2 Q(y_2 type) {
P5.i_2.e(type, "type");
return this;
    }

    @Override
    public u_2 S(B_2 visitor) { return this; }
    @Override
    public Object T(d6.v_2 declaration, Object arg) {
F_2 data = (F_2)arg;
return new L(((X5.J_2)this.value), declaration);
    }
    @Override
    public Object U(g6.B_2 nullType, Object arg) { return null; }

    @Override
    public u_2 W() { return this; }

    @Override
    public Object i(g6.h_2 descriptor, Object arg) { return null; }
    @Override
    public Object j(z_2 descriptor, Object arg) { return null; }

    @Override
    public Object l(g6.i_2 descriptor, Object arg) { return this.T(descriptor, arg); }
    @Override
    public u_2 m(d6.f_2 owner) {
P5.i_2.e(owner, "owner");
return this;
    }
    @Override
    public Object n(g6.u_2 descriptor, Object arg) { return null; }

    @Override
    public u_2 q(List receiverParameters) { return this; }
    @Override
    public Iterable r(Object expandedClassDescriptor) {
Iterable supertypes = ((d6.f_2)expandedClassDescriptor).C().t();
P5.i_2.d(supertypes, "getSupertypes(...)");
ArrayList list = new ArrayList<>();
for (y_2 type : (Iterable<y_2>) supertypes) {
d6.i_2 classifier = type.H0().s();
d6.f_2 result = null;
d6.i_2 original = classifier != null ? classifier.a() : null;
d6.f_2 classDescriptor;
if (original instanceof d6.f_2) {
classDescriptor = (d6.f_2)original;
}
else classDescriptor = null;
if (classDescriptor != null) {
result = ((c6.q_2)this.value).f(classDescriptor);
// When the lookup finds no replacement, the supertype's own class descriptor is kept; supertypes
// whose classifier is not a d6.f_2 are skipped.
if (result == null) {
result = classDescriptor;
}
}
if (result != null) {
list.add(result);
}
}
return list;
    }
    @Override
    public Object s(D_2 array, Object arg) { return null; }
    @Override
    public Object t(w_2 stubType, Object arg) { return null; }

    public MultiDispatcher(X5.J_2 container) {
        kind = 12;
        P5.i_2.e(container, "container");
        this.value = container;
    }
}
