package app.auth2;

import app.elvilio.DescriptorSupplier;
import app.telemetry.DeflatingSink;
import app.telemetry.InflatingSource;
import app.telemetry.RecordSink;
import app.telemetry.Source;

import java.util.Map;

/**
 * Left out of the build: library code the shrinker merged into DescriptorLambda, kept here as it
 * stood in the first commit. Kinds 12 to 19 wrap OpenTelemetry disk-buffering's record sinks and
 * sources for deflate compression; only the disk-buffering setup (DispatchRunnableLibraryKinds,
 * left out too) creates them. Kind 23 is kotlinx.coroutines' context-element filter, kind 24
 * kotlinx.serialization's default Cbor configuration, kind 25 and the default kind
 * kotlinx.serialization JSON's element descriptor builder and map-entry printer, on their
 * obfuscated classes (E5.g_2, h7.q_2, s7.e_2, P6.e_2, z7.a, u7.a, x7.n_2, x7.k, y7.p_2); no app
 * code creates a DescriptorLambda of those kinds.
 */
final class DescriptorLambdaLibraryKinds {
    Object k(int kind, Object object) {
        Object v = object;
        switch (kind) {
            case 12: {
                RecordSink sink = (RecordSink) v;
                P5.i_2.e(sink, "it");
                // Kinds 12, 14, 16 and 18 wrap a sink for deflating; 13, 15, 17 and 19 wrap a
                // source for inflating.
                return new DeflatingSink(sink);
            }
            case 13: {
                Source source = (Source) v;
                P5.i_2.e(source, "it");
                return new InflatingSource(source);
            }
            case 14: {
                RecordSink sink2 = (RecordSink) v;
                P5.i_2.e(sink2, "it");
                return new DeflatingSink(sink2);
            }
            case 15: {
                Source source2 = (Source) v;
                P5.i_2.e(source2, "it");
                return new InflatingSource(source2);
            }
            case 16: {
                RecordSink sink3 = (RecordSink) v;
                P5.i_2.e(sink3, "it");
                return new DeflatingSink(sink3);
            }
            case 17: {
                Source source3 = (Source) v;
                P5.i_2.e(source3, "it");
                return new InflatingSource(source3);
            }
            case 18: {
                RecordSink sink4 = (RecordSink) v;
                P5.i_2.e(sink4, "it");
                return new DeflatingSink(sink4);
            }
            case 19: {
                Source source4 = (Source) v;
                P5.i_2.e(source4, "it");
                return new InflatingSource(source4);
            }
            case 23: {
                E5.g_2 element = (E5.g_2) v;
                // Any element that is not an h7.q_2 maps to null instead of failing the cast.
                return element instanceof h7.q_2 ? (h7.q_2) element : null;
            }
            case 24: {
                s7.e_2 builder2 = (s7.e_2) v;
                P5.i_2.e(builder2, "$this$Cbor");
                // Every flag from a to k is set explicitly, so this configuration does not depend
                // on the builder's defaults.
                builder2.a = false;
                builder2.b = false;
                builder2.c = true;
                builder2.d = true;
                builder2.e = true;
                builder2.f = true;
                builder2.g = true;
                builder2.h = true;
                builder2.i = true;
                builder2.j = true;
                builder2.k = false;
                P6.e_2 module = z7.a.a;
                P5.i_2.e(module, "<set-?>");
                // The module is assigned last, after the non-null check on it.
                builder2.l = module;
                final z5.F_2 unit2 = z5.F_2.a;
                return unit2;
            }
            case 25: {
                P5.i_2.e((u7.a) v, "$this$buildSerialDescriptor");
                // The five element descriptors are added in this order, each paired with its own
                // DescriptorSupplier kind from 5 to 9.
                u7.a.a((u7.a) v, "JsonPrimitive", new x7.n_2(new DescriptorSupplier(5)));
                u7.a.a((u7.a) v, "JsonNull", new x7.n_2(new DescriptorSupplier(6)));
                u7.a.a((u7.a) v, "JsonLiteral", new x7.n_2(new DescriptorSupplier(7)));
                u7.a.a((u7.a) v, "JsonObject", new x7.n_2(new DescriptorSupplier(8)));
                u7.a.a((u7.a) v, "JsonArray", new x7.n_2(new DescriptorSupplier(9)));
                return z5.F_2.a;
            }
            default: {
                // Formats one map entry as key, a colon, then the value's string form; the key is
                // written by y7.p_2.a rather than appended directly.
                Map.Entry entry = (Map.Entry) v;
                P5.i_2.e(entry, "<destruct>");
                String key = (String) entry.getKey();
                x7.k value = (x7.k) entry.getValue();
                StringBuilder builder = new StringBuilder();
                y7.p_2.a(key, builder);
                builder.append(':');
                builder.append(value);
                return builder.toString();
            }
        }
    }
}
