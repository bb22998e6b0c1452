/*
 * Converts records in both directions for a j subclass. C turns one a5.a into a u4.c_2 entry. c
 * groups entries by outer and inner key into a u4.e_2 through ItemCollector. v rebuilds an i4.a
 * from a u4.c_2. The remaining accessors read keys and lists from these types; each casts its
 * argument, so a wrong type fails with ClassCastException.
 */
package app.telemetry2;

import O7.m_2;
import O7.n_2;

import Q3.c_2;
import Q3.h_2;

import f0.d_2;
import f0.j;

import f7.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import u4.g_2;
import u4.i_2;
import u4.k;

import w.e_2;

public final class SpanDataAdapter extends j {
    public static final SpanDataAdapter INSTANCE = new SpanDataAdapter(1);

    public SpanDataAdapter(int n) {
        super(n);
    }

    @Override
    public final W4.a g(Object object) {
        return ((a5.a) object).f();
    }

    @Override
    public final r5.a j(Object object) {
        return ((a5.a) object).e();
    }

    @Override
    public final List k(Object object) {
        return ((g_2) object).k;
    }

    @Override
    public final List l(Object object) {
        return ((i_2) object).k;
    }

    @Override
    public final List h(y2.j batch) {
        return ((u4.e_2) batch).j;
    }

    @Override
    public final Object C(Object object) {
        a5.a spanRecord = (a5.a) object;
        n_2 storageSpace = n_2.j;
        k severityNumber = k.SEVERITY_NUMBER_UNSPECIFIED;
        z2.b_2 builder = new z2.b_2();
        long l = spanRecord.i();
        long l2 = spanRecord.k();
        // When g() is 0 the entry keeps SEVERITY_NUMBER_UNSPECIFIED. Otherwise g() is mapped
        // through e_2.c and k.a, and v later searches for the int with the matching code.
        k severityNumber2 = spanRecord.g() != 0 ? k.a(e_2.c(spanRecord.g())) : severityNumber;
        String string = spanRecord.h() != null ? spanRecord.h() : "";
        // A t4.b_2 is built only when j() is non-null, and it carries only j().a(); all its other
        // fields are null.
        t4.b_2 exceptionData = spanRecord.j() != null ? new t4.b_2(spanRecord.j().a(), null, null, null, null, null, null, storageSpace) : null;
        // Masked to 0..255. v masks the value again and uses it as an index into W3.e_2.c.
        int flags = ((T3.b_2) spanRecord.d()).c.b & 0xFF;
        c_2 attributes = spanRecord.a();
        ArrayList arrayList = new ArrayList();
        // Attributes are gathered into a plain list through I4.a first and then added to the
        // builder in one step.
        attributes.forEach(new I4.a(8, arrayList));
        builder.addAll(arrayList);
        T3.b_2 traceContext = (T3.b_2) spanRecord.d();
        String string2 = traceContext.b;
        String string3 = traceContext.a_2;
        n_2 storageSpace2 = m_2.b(string2);
        n_2 storageSpace3 = m_2.b(string3);
        int n = spanRecord.c();
        int n2 = spanRecord.a().size();
        // Stores c() minus the number of attributes kept. For example, c() of 10 with 7 attributes
        // stores 3, and v adds the attribute count back to get 10.
        int n3 = n - n2;
        // The n_2 built from traceContext.a_2 is passed before the one built from traceContext.b.
        return new u4.c_2(l, l2, severityNumber2, string, exceptionData, builder, n3, flags, storageSpace3, storageSpace2, "", storageSpace);
    }

    @Override
    public final Object c(HashMap hashMap) {
        ArrayList arrayList = new ArrayList();
        // Kind 0 selects ItemCollector's SpanDataAdapter branch, so each map entry yields one g_2
        // holding i_2 groups.
        hashMap.forEach(new ItemCollector(this, arrayList, 0));
        n_2 storageSpace = n_2.j;
        d_2.C();
        d_2.h(arrayList);
        return new u4.e_2(arrayList, storageSpace);
    }

    @Override
    public final W4.a f(Object object) {
        i_2 listenerRecord = (i_2) object;
        // Rebuilds the inner key from the i_2 record's j and l fields.
        return j.t(listenerRecord.j, listenerRecord.l);
    }

    @Override
    public final r5.a i(Object object) {
        g_2 requestKey = (g_2) object;
        // Rebuilds the outer key from the g_2 record's j and l fields.
        return j.u(requestKey.j, requestKey.l);
    }

    @Override
    public final Object v(Object object, r5.a resource, W4.a scopeKey) {
        u4.c_2 spanEntry = (u4.c_2) object;
        long l = spanEntry.j;
        // Bits record which required properties are set: 1 and 2 for the two timestamps, 4 for the
        // total attribute count. The record is built only when all three are set (7); otherwise
        // the exception names each missing one.
        byte by3 = (byte) ((byte) 1 | 2);
        // Linear search over the values from e_2.d(25) for the one whose e_2.c code equals
        // spanEntry.l.g. If none matches, the loop ends and IllegalArgumentException is thrown.
        for (int n : e_2.d(25)) {
            if (e_2.c(n) == spanEntry.l.g) {
                t4.b_2 exceptionData = spanEntry.n;
                h_2 linkList = exceptionData != null ? f_2.c(exceptionData) : null;
                c_2 attributeList = d_2.F(spanEntry.o);
                String string = spanEntry.r.t();
                String string2 = spanEntry.s.t();
                int n2 = (byte) (spanEntry.q & 0xFF) & 0xFF;
                T3.b_2 traceContext = T3.b_2.b(string, string2, W3.e_2.c[n2], W3.a.c, false);
                // Restores the total attribute count as the attributes kept plus the count stored
                // by C, for example 7 + 3 = 10.
                int n6 = ((T3.d_2) attributeList).size() + spanEntry.p;
                byte by4 = (byte) (by3 | 4);
                // These checks run only after a matching value is found, so an unmatched code
                // reports IllegalArgumentException even when resource is null.
                if (resource == null) {
                    throw new NullPointerException("Null resource");
                }
                if (scopeKey == null) {
                    throw new NullPointerException("Null instrumentationScopeInfo");
                }
                if (by4 == 7) {
                    String name = spanEntry.m;
                    long l2 = spanEntry.k;
                    return new i4.a(resource, scopeKey, l, l2, traceContext, n, name, attributeList, n6, linkList);
                }
                StringBuilder stringBuilder = new StringBuilder();
                if ((by4 & 1) == 0) {
                    stringBuilder.append(" timestampEpochNanos");
                }
                if ((by4 & 2) == 0) {
                    stringBuilder.append(" observedTimestampEpochNanos");
                }
                if ((by4 & 4) == 0) {
                    stringBuilder.append(" totalAttributeCount");
                }
                throw new IllegalStateException("Missing required properties:" + stringBuilder);
            }
        }
        throw new IllegalArgumentException();
    }
}
