package app.elvilio;

@kotlinx.serialization.Serializable
public enum ImageFormat2 {
    PNG;

    public static final ImageFormat2Companion Companion = new ImageFormat2Companion();

    public static final Object $cachedSerializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new LazySerializerFactory(1));

    /** The lazily made serializer under the name the other companion reads it by. */
    public static final Object lazyValue = $cachedSerializer$delegate;
}
