package app.elvilio;


import java.util.HashMap;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.Serializable;

@Serializable
public enum ArchiveFormat {
    TAR,
    TAR_ZLIB,
    TAR_ZSTD;

    public static final SerializerHolder2 Companion = new SerializerHolder2();
    public static final Object $cachedSerializer$delegate;

    static {
        // The serializer is built lazily. Under PUBLICATION concurrent first callers may each
        // build one, but only one result is kept.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ValueProvider(2));
        HashMap registry = SerializerRegistry.serializerCache;
        // Registers the enum class under a fixed identifier when the enum is first loaded.
        android.support.v4.media.session.b_2.e(Reflection.getOrCreateKotlinClass(ArchiveFormat.class),
                "815c0e729d43b6fa2087519c3e64209fb57a3190d82c4e15f63b097248da51c1");
    }
}
