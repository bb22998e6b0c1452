package app.dispatch;

/**
 * A holder whose kind selects the role of value. R8 merged only library code into this class; it stands out
 * of the build in MultiDispatcherReedSolomon (zxing), MultiDispatcherAccessibility (androidx.core),
 * MultiDispatcherGmsCall (Play services), MultiDispatcherDataStore (androidx.datastore), MultiDispatcherOtel
 * (OpenTelemetry), MultiDispatcherKotlinReflect (kotlin-reflect) and MultiDispatcherTextHelpers. What stays
 * is the holder the other classes read value from.
 */
public class MultiDispatcher
{
    // selects which behaviour this instance provides
    public final int kind;
    public Object value;

    public MultiDispatcher(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
