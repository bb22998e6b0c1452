package app.elvilio;

@kotlinx.serialization.Serializable
public enum ImageFormat2 {
    PNG;

    public static final ImageFormat2Companion Companion = new ImageFormat2Companion();

    public static final Object $cachedSerializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new LazySerializerFactory(1));
}
