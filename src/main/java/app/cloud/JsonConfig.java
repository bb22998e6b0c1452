package app.cloud;

import kotlin.jvm.internal.Intrinsics;
import A7.N_2;
import A7.O_2;


import o.r_2;

import x7.h_2;
import x7.p_2;

/**
 * The static block runs once, on first use. Any exception thrown there leaves the class unusable.
 */
public abstract class JsonConfig {
    public static final U7.a converterFactory;

    static {
        x7.c_2 defaultJson = x7.c_2.d;
        Intrinsics.checkNotNullParameter(defaultJson, "from");
        h_2 builder = new h_2();
        r_2 configuration = defaultJson.a_2;
        builder.a = configuration.e;
        builder.b = configuration.d;
        String indent = builder.c = (String) configuration.g;
        builder.d = (String) configuration.b;
        builder.e = (x7.a) configuration.c;
        builder.f = configuration.f;
        builder.g = defaultJson.b;
        builder.b = true;
        // This passes only while the copied indent is exactly four spaces. Any other value stops
        // class initialization.
        if (!Intrinsics.areEqual(indent, "    ")) {
            throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
        }
        boolean flagB = builder.b;
        x7.a discriminatorMode = builder.e;
        boolean flagA = builder.a;
        String builtIndent = builder.c;
        String builtD = builder.d;
        boolean flagF = builder.f;
        // The constructor arguments come in a different order from the builder fields: b, a, c, d,
        // f, e.
        r_2 builtConfiguration = new r_2(flagB, flagA, builtIndent, builtD, flagF, discriminatorMode);
        P6.e_2 module = builder.g;
        Intrinsics.checkNotNullParameter(module, "module");
        p_2 json = new p_2(builtConfiguration, module);
        O_2.Companion.getClass();
        O_2 mediaType = N_2.a("application/json; charset=UTF8");
        S.g_2 serializer = new S.g_2(8, json);
        converterFactory = new U7.a(mediaType, serializer);
    }
}
