package app.dispatch;

import A7.l0_2;

import K4.t_2;

import S6.y_2;

import X5.G_2;
import X5.L;
import X5.N_2;
import X5.P_2;
import X5.S_2;
import X5.e0_2;
import X5.h0_2;
import X5.k0_2;

import Z.U_2;
import Z.c0_2;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import d6.B_2;
import d6.u_2;

import g6.D_2;
import g6.J_2;
import g6.K_2;
import g6.V_2;
import g6.w_2;
import g6.z_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import k5.v_2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class MultiDispatcher
implements T7.m_2,
        u_2,
        W3.h_2,
        d6.n_2,
        X0.k,
        b7.a,
        i5.c_2
{
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static MultiDispatcher obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // Both factories pass false for the hierarchical or heading flag and tag the result with
        // kind 0 or 1.
        return new MultiDispatcher(0, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    public static MultiDispatcher obtainCollectionItemInfo(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new MultiDispatcher(1, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    public NodeInfo createEncoder(int versionNumber) { return null; }

    // Reed-Solomon error correction, applied to the received codewords in place
    public void correctErrors(int[] received, int numECCodewords) throws e2.b_2 {
        int[] coefficients = received;
        // An empty array is rejected before any decoding starts.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zeros are trimmed so the first coefficient is nonzero; {0, 0, 5, 3} becomes {5,
        // 3}, and an all-zero array collapses to {0}.
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int newLength = length - firstNonZero;
                coefficients = new int[newLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, newLength);
            }
        }
        int[] syndromeCoefficients = new int[numECCodewords];
        boolean noError = true;
        int index = 0;
        e2.a field;
        while (true) {
            field = (e2.a) this.value;
            if (index >= numECCodewords) {
                break;
            }
            int point = field.a[field.g + index];
            int evaluation;
            // A zero point yields the last coefficient and a point of one yields the XOR of all
            // coefficients; any other point is evaluated by Horner's rule from the first
            // coefficient onward.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                evaluation = 0;
                for (int k = 0; k < count; k++) {
                    int coefficient = coefficients[k];
                    e2.a unusedField = e2.a.h;
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int count = coefficients.length;
                for (int k = 1; k < count; k++) {
                    evaluation = field.b(point, evaluation) ^ coefficients[k];
                }
            }
            // Syndromes are stored back to front: with four error-correction codewords, index 0
            // lands in slot 3 and index 3 in slot 0.
            syndromeCoefficients[numECCodewords - 1 - index] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
            index++;
        }
        // When every syndrome is zero the received array is left unchanged.
        if (noError) {
            return;
        }
        G_2 divisor = new G_2(field, syndromeCoefficients);
        if (numECCodewords < 0) {
            throw new IllegalArgumentException();
        }
        int[] monomialCoefficients = new int[numECCodewords + 1];
        monomialCoefficients[0] = 1;
        G_2 remainder = new G_2(field, monomialCoefficients);
        // After this swap the first polynomial is the lower-degree one, so the swap that opens
        // each loop pass makes the higher-degree polynomial the one being reduced.
        if (remainder.D() >= divisor.D()) {
            G_2 swap = remainder;
            remainder = divisor;
            divisor = swap;
        }
        G_2 zero = field.c;
        G_2 t = field.d;
        G_2 tLast = zero;
        // extended Euclidean algorithm
        while (true) {
            G_2 swap = remainder;
            remainder = divisor;
            divisor = swap;
            // The loop ends once the degree drops below half the codeword count, using integer
            // division: with 7 codewords that means a degree below 3.
            if (divisor.D() < numECCodewords / 2) {
                break;
            }
            if (divisor.J()) {
                throw new e2.b_2("r_{i-1} was zero");
            }
            int leadingInverse = field.a(divisor.C(divisor.D()));
            G_2 quotient = zero;
            G_2 subtrahend;
            for (; remainder.D() >= divisor.D() && !remainder.J(); remainder = remainder.h(subtrahend)) {
                int degreeDiff = remainder.D() - divisor.D();
                int scale = field.b(remainder.C(remainder.D()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                G_2 term;
                if (scale == 0) {
                    term = zero;
                } else {
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    term = new G_2(field, termCoefficients);
                }
                quotient = quotient.h(term);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                e2.a divisorField = (e2.a) divisor.h;
                if (scale == 0) {
                    subtrahend = divisorField.c;
                } else {
                    int[] divisorCoefficients = (int[]) divisor.i;
                    int divisorLength = divisorCoefficients.length;
                    // The extra zero entries at the end shift the scaled divisor up by degreeDiff;
                    // a divisor of length 3 with degreeDiff 2 gives a product of length 5 whose
                    // last two entries are zero.
                    int[] product = new int[degreeDiff + divisorLength];
                    for (int k = 0; k < divisorLength; k++) {
                        product[k] = divisorField.b(divisorCoefficients[k], scale);
                    }
                    subtrahend = new G_2(divisorField, product);
                }
            }
            e2.a tField = (e2.a) t.h;
            e2.a quotientField = (e2.a) quotient.h;
            if (!quotientField.equals(tField)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            G_2 product;
            if (!quotient.J() && !t.J()) {
                int[] quotientCoefficients = (int[]) quotient.i;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = (int[]) t.i;
                int tLength = tCoefficients.length;
                // A full product has one fewer coefficient than the two lengths combined; lengths
                // 3 and 2 give 4.
                int[] productCoefficients = new int[quotientLength + tLength - 1];
                for (int k = 0; k < quotientLength; k++) {
                    int quotientCoefficient = quotientCoefficients[k];
                    for (int m = 0; m < tLength; m++) {
                        productCoefficients[k + m] ^= quotientField.b(quotientCoefficient, tCoefficients[m]);
                    }
                }
                product = new G_2(quotientField, productCoefficients);
            } else {
                product = quotientField.c;
            }
            G_2 nextT = product.h(tLast);
            // Each pass must leave the reduced polynomial below the divisor's degree, otherwise
            // the loop would not make progress.
            if (remainder.D() >= divisor.D()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            tLast = t;
            t = nextT;
        }
        int sigmaTildeAtZero = t.C(0);
        // A zero value ends decoding with the checked exception instead of being used to scale the
        // two polynomials below.
        if (sigmaTildeAtZero == 0) {
            throw new e2.b_2("sigmaTilde(0) was zero");
        }
        G_2[] sigmaOmega = new G_2[2];
        int inverse = field.a(sigmaTildeAtZero);
        sigmaOmega[0] = t.L(inverse);
        sigmaOmega[1] = divisor.L(inverse);
        G_2 errorLocator = sigmaOmega[0];
        G_2 errorEvaluator = sigmaOmega[1];
        int numErrors = errorLocator.D();
        int[] errorLocations;
        // A single error takes its location straight from the locator without searching.
        if (numErrors == 1) {
            errorLocations = new int[]{errorLocator.C(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // The search stops as soon as numErrors roots are found; finding fewer is reported as
            // a decoding failure.
            for (int k = 1; k < field.e && found < numErrors; k++) {
                if (errorLocator.z(k) == 0) {
                    errorLocations[found] = field.a(k);
                    found++;
                }
            }
            if (found != numErrors) {
                throw new e2.b_2("Error locator degree does not match number of roots");
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        for (int k = 0; k < locationCount; k++) {
            int locationInverse = field.a(errorLocations[k]);
            int denominator = 1;
            for (int m = 0; m < locationCount; m++) {
                if (k != m) {
                    int term = field.b(errorLocations[m], locationInverse);
                    // The ternary flips only the lowest bit, so it equals 1 XOR term; for example
                    // 6 becomes 7 and 7 becomes 6.
                    denominator = field.b(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[k] = field.b(errorEvaluator.z(locationInverse), field.a(denominator));
            if (field.g != 0) {
                errorMagnitudes[k] = field.b(magnitude, locationInverse);
            }
        }
        for (int k = 0; k < errorLocations.length; k++) {
            // Positions are measured from the end of the untrimmed received array, not the trimmed
            // copy; with length 10 and a table value of 3 the corrected index is 6.
            int lastIndex = received.length - 1;
            int location = errorLocations[k];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            int position = lastIndex - field.b[location];
            if (position < 0) {
                throw new e2.b_2("Bad error location");
            }
            // Corrections are applied in place by XOR, so the caller's array holds the corrected
            // codewords afterwards.
            received[position] ^= errorMagnitudes[k];
        }
    }

    public NodeInfo createDecoder(int versionNumber) { return null; }

    @Override
    public d6.v_2 a() {
        return (U6.c_2)value;
    }

    public c0_2 getState() {
        return (c0_2) ((MutableStateFlow) value).getValue();
    }

    @Override
    public void accept(Object out, Object data) {
        try {
            com.google.android.gms.common.internal.a client = (a1.d_2)out;
            o1.c_2 completion = (o1.c_2)data;
            h1.a service = (a1.a)client.q();
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(service.d);
            int unusedFlag = h1.c_2.a;
            Y0.j payload = (Y0.j)this.value;
            // A leading 1 or 0 marks whether a payload follows, so a null payload is still sent as
            // just the marker.
            if(payload == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                payload.writeToParcel(parcel, 0);
            }
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does
                // not wait for the remote side.
                service.c.transact(1, parcel, null, 1);
            } finally {
                // The parcel is recycled even when the transaction throws.
                parcel.recycle();
            }
            // Completion is signalled only after the transaction call returns without throwing.
            completion.a(null);
        } catch(Throwable throwable) {
            // Every throwable, checked ones included, propagates as is without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public boolean handleTransact(int id, int action, Bundle arguments) { return false; }

    @Override
    public u_2 e() { return this; }

    // Retries until the flow accepts the new state; some current states are kept instead
    public void setState(c0_2 newState) {
        P5.i_2.e(newState, "newState");
        MutableStateFlow stateFlow;
        Object expected;
        c0_2 current;
        do {
            stateFlow = (MutableStateFlow) this.value;
            Object observed;
            expected = observed = stateFlow.getValue();
            current = (c0_2) observed;
            // States of type U_2 and the Z.e0_2.b value are always replaced by newState.
            if (!(current instanceof U_2) && !P5.i_2.a(current, Z.e0_2.b)) {
                if (!(current instanceof Z.c_2)) {
                    if (!(current instanceof Z.S_2)) {
                        // Any state type not handled here is rejected with an exception.
                        throw new C6.K_2();
                    }
                    // A Z.S_2 state is kept: continue jumps to the loop condition, which writes
                    // back the observed value.
                    continue;
                }
                int currentVersion = current.a;
                // A Z.c_2 state is replaced only by a strictly higher version; an equal or lower
                // one leaves it in place.
                if (newState.a <= currentVersion) {
                    continue;
                }
            }
            current = newState;
        } while (!stateFlow.compareAndSet(expected, current));
    }

    @Override
    public W3.h_2 b(T3.f_2 key, Object arg) { return this; }
    @Override
    public Object c(K_2 getType, Object arg) { return T(getType,arg); }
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
    public u_2 G(e6.h_2 additionalAnnotations) {
P5.i_2.e(additionalAnnotations, "additionalAnnotations");
return this;
    }
    @Override
    public Object H(V_2 descriptor, Object arg) { return null; }
    @Override
    public W3.h_2 u() { return this; }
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
    public W3.h_2 B(long value) { return this; }

    @Override
    public void C(t_2 placeable) { return; }
    @Override
    public u_2 D() { return this; }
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
    public u_2 I(g6.u_2 p) {
return this;
    }
    @Override
    public u_2 J(B6.i_2 name) {
P5.i_2.e(name, "name");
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
    public Object M(J_2 p, Object arg) {
        Unit data = (Unit)arg;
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
    public u_2 O() { return this; }
    @Override
    public u_2 P() { return this; }
    @Override
    public u_2 Q(y_2 type) {
P5.i_2.e(type, "type");
return this;
    }
    @Override
    public Object R(Object node) {
l0_2 typedNode = (l0_2) node;
return Optional.ofNullable(((T7.m_2)this.value).R(typedNode));
    }
    @Override
    public u_2 S(B_2 visitor) { return this; }
    @Override
    public Object T(d6.v_2 declaration, Object arg) {
Unit data = (Unit)arg;
return new L(((X5.J_2)this.value), declaration);
    }
    @Override
    public Object U(g6.B_2 nullType, Object arg) { return null; }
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
    public u_2 W() { return this; }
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
    public Object i(g6.h_2 descriptor, Object arg) { return null; }
    @Override
    public Object j(z_2 descriptor, Object arg) { return null; }
    @Override
    public W3.h_2 k(long value, TimeUnit unit) { return this; }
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

    public MultiDispatcher(B4.i_2 value, X0.g_2 config) {
        kind = 11;
        this.value = value;
    }

    public MultiDispatcher(X5.J_2 container) {
        kind = 12;
        P5.i_2.e(container, "container");
        this.value = container;
    }

    public MultiDispatcher(int kind) {
this.kind = kind;
        switch (kind) {
            default:
                // Devices at API level 26 or higher get NodeProviderApi26, older ones
                // NodeProviderLegacy; both receive this instance.
                if(Build.VERSION.SDK_INT>=26) {
this.value = new NodeProviderApi26(this);
                }
                else {
this.value = new NodeProviderLegacy(this);
                }
                return;
            case 9:
                // Kind 9 leaves value null.
                return;
            case 13:
                this.value = new AtomicInteger(0);
                return;
            case 14:
                this.value = StateFlowKt.MutableStateFlow(Z.e0_2.b);
                return;
            case 17:
this.value = new HashSet<>();
                return;
        }
}

    public MultiDispatcher(EditText va) {
        kind = 24;
        this.value = new G_2(va);
    }
    public MultiDispatcher(TextView va) {
        kind = 25;
        this.value = new h0.g_2(va);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of type erasure, so a checked exception passes through;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
