/*
 * Groups a two-level map into output records. accept is called once per outer map entry with the
 * outer key and a map from inner keys to item collections. It builds one inner record per inner
 * entry and appends one outer record wrapping them to the shared output list. kind picks which
 * owner type is cast and which record classes are built; all three branches otherwise run the same
 * steps. For example, an outer key with three inner entries adds one record holding three inner
 * records.
 */
package app.telemetry2;

import O7.n_2;

import f0.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import t4.f_2;

import u4.g_2;
import u4.i_2;

import v4.A_2;
import v4.y_2;

import x4.d_2;

public final class ItemCollector implements BiConsumer {
    /**
     * Must match kind: SpanDataAdapter for 0, j4.a for 1, k4.a for any other value. Otherwise
     * accept throws ClassCastException.
     */
    public final j owner;
    /**
     * Caller-owned list that gains exactly one record per accept call, in the order the map is
     * walked.
     */
    public final ArrayList output;
    public final int kind;

    public ItemCollector(j owner, ArrayList list, int n) {
        this.kind = n;
        this.owner = owner;
        this.output = list;
    }

    @Override
    public final void accept(Object object, Object object2) {
        int n = this.kind;
        r5.a resource = (r5.a) object;
        Map map = (Map) object2;
        // The default label is listed first but matches only values other than 0 and 1. Case 0 has
        // no statements, so it leaves the switch and runs the branch after it.
        switch (n) {
            default: {
                k4.a adapter = (k4.a) this.owner;
                adapter.getClass();
                n_2 storageSpace2 = n_2.j;
                z2.b_2 builder = new z2.b_2();
                w4.b_2 scopeData = j.z(resource);
                String string = resource.a_2;
                // A null name on the outer key becomes the empty string, so the outer record never
                // receives null there.
                String string2 = string != null ? string : "";
                // Each inner entry gets its own new builder, filled from that entry's collection,
                // so inner records share no builder.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    W4.a scopeKey = (W4.a) entry.getKey();
                    n_2 storageSpace3 = n_2.j;
                    z2.b_2 builder2 = new z2.b_2();
                    Object e = j.n(scopeKey);
                    String string3 = scopeKey.c;
                    // A null name on the inner key likewise becomes the empty string.
                    String string4 = string3 != null ? string3 : "";
                    builder2.addAll((Collection) entry.getValue());
                    z2.b_2 builder3 = builder2;
                    n_2 storageSpace4 = storageSpace3;
                    d_2 group = new d_2((f_2) e, builder3, string4, storageSpace4);
                    builder.add(group);
                }
                x4.b_2 group = new x4.b_2(scopeData, builder, string2, storageSpace2);
                this.output.add(group);
                return;
            }
            case 1: {
                // Branch for kind 1: it builds A_2 inner records and wraps them in one y_2.
                j4.a adapter = (j4.a) this.owner;
                adapter.getClass();
                n_2 storageSpace5 = n_2.j;
                z2.b_2 builder = new z2.b_2();
                w4.b_2 scopeData = j.z(resource);
                String string = resource.a_2;
                String string5 = string != null ? string : "";
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    W4.a scopeKey = (W4.a) entry.getKey();
                    n_2 storageSpace6 = n_2.j;
                    z2.b_2 builder4 = new z2.b_2();
                    Object e = j.n(scopeKey);
                    String string6 = scopeKey.c;
                    String string7 = string6 != null ? string6 : "";
                    builder4.addAll((Collection) entry.getValue());
                    z2.b_2 builder5 = builder4;
                    n_2 storageSpace7 = storageSpace6;
                    A_2 listenerEntry = new A_2((f_2) e, builder5, string7, storageSpace7);
                    builder.add(listenerEntry);
                }
                y_2 listenerEntry = new y_2(scopeData, builder, string5, storageSpace5);
                this.output.add(listenerEntry);
                return;
            }
            case 0: 
        }
        // Branch for kind 0, used by SpanDataAdapter.c. It builds i_2 inner records inside one g_2
        // per outer key, and SpanDataAdapter.k and l read their lists back later.
        SpanDataAdapter spanDataAdapter = (SpanDataAdapter) this.owner;
        spanDataAdapter.getClass();
        n_2 storageSpace = n_2.j;
        z2.b_2 builder = new z2.b_2();
        w4.b_2 scopeData = j.z(resource);
        String string = resource.a_2;
        String string8 = string != null ? string : "";
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            W4.a scopeKey = (W4.a) entry.getKey();
            n_2 storageSpace8 = n_2.j;
            z2.b_2 builder6 = new z2.b_2();
            Object e = j.n(scopeKey);
            String string9 = scopeKey.c;
            String string10 = string9 != null ? string9 : "";
            builder6.addAll((Collection) entry.getValue());
            z2.b_2 listBuilder = builder6;
            n_2 storageSpace9 = storageSpace8;
            i_2 requestKey = new i_2((f_2) e, listBuilder, string10, storageSpace9);
            builder.add(requestKey);
        }
        // The outer record takes the converted outer key, every inner record, the outer name and
        // n_2.j.
        g_2 requestKey = new g_2(scopeData, builder, string8, storageSpace);
        this.output.add(requestKey);
    }
}
