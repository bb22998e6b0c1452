package app.telemetry;

public abstract class SpanKeys {
    public static final SpanKeysCompanion Companion = new SpanKeysCompanion();
    public static final T3.f_2 SPAN_ID;

    static {
        // Both attribute keys are string-typed.
        Q3.b_2 type = Q3.b_2.STRING;
        SPAN_ID = T3.f_2.a(type, "span.id");
        T3.f_2.a(type, "plugos.device.id");
    }
}
