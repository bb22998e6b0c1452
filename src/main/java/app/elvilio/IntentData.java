/*
 * Serializable value holding one intent id, with equality, hashing and text built from that id
 * alone.
 */
package app.elvilio;

@kotlinx.serialization.Serializable
public final class IntentData {
    public static final IntentDataCompanion Companion;
    public final String intentId;

    static {
        Companion = new IntentDataCompanion();
    }

    /**
     * seen1 is a presence bitmask from deserialization: with bit 0 set (for example seen1 = 1) the
     * id is stored; with it clear, construction ends in the throw.
     */
    public IntentData(int seen1, String intentId) {
        if((seen1 & 1) == 0) {
            w7.V_2.h(seen1, 1, IntentDataSerializer.descriptor);
            throw null;
        }
        this.intentId = intentId;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof IntentData)) {
            return false;
        }
        return P5.i_2.a(this.intentId, ((IntentData)other).intentId);
    }

    @Override
    public int hashCode() {
        return this.intentId.hashCode();
    }

    @Override
    public String toString() {
        // Builds text from the prefix, the id and a closing ')'.
        return app.format.MessageFormatter.closeWithString(new StringBuilder("IntentData(intentId="), this.intentId, ')');
    }
}
