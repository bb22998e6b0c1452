/*
 * A function object whose behaviour is chosen by kind. Kind 0 tests an integer against a mask
 * derived from flags, and any other kind configures a Cbor builder.
 */
package app.elvilio;

public final class CborConfigurator implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final int flags;

    public CborConfigurator(int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The mask is 2 when bit 0 of flags is set, otherwise 3. For example, input 4
                // gives true with either mask, while input 1 gives true only with mask 2.
                return Boolean.valueOf((((Integer) obj).intValue() & ((this.flags & 1) != 0 ? 2 : 3)) == 0);
            default:
                kotlinx.serialization.cbor.CborBuilder builder = (kotlinx.serialization.cbor.CborBuilder) obj;
                P5.i_2.e(builder, "$this$Cbor");
                builder.setPreferCborLabelsOverNames(true);
                builder.setUseDefiniteLengthEncoding(true);
                builder.setEncodeDefaults(true);
                // Byte strings are forced only when flags is 1 or more.
                if (this.flags >= 1) {
                    builder.setAlwaysUseByteString(true);
                }
                builder.setIgnoreUnknownKeys(true);
                return z5.F_2.a;
        }
    }
}
