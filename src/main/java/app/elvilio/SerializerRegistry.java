package app.elvilio;

import java.util.HashMap;

public abstract class SerializerRegistry {
    /**
     * Initializing this class registers kotlin.Unit under kotlin.Unit. Other classes read
     * serializerCache only to trigger this.
     */
    public static final HashMap serializerCache = new HashMap<>();
    public static final HashMap typeCache = new HashMap<>();
    public static final HashMap descriptorCache = new HashMap<>();

    static {
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(kotlin.Unit.class), "kotlin.Unit");
    }
}
