package f7;

/** Hand-on: f7.f_2's static I is kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable. */
public final class f_2 {
    private f_2() {
    }

    public static kotlinx.serialization.KSerializer I(kotlinx.serialization.KSerializer serializer) {
        return kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(serializer);
    }
}
