package app.elvilio;

@q7.e_2
public enum ImageFormat2 {
    PNG;

    public static final ImageFormat2Companion Companion = new ImageFormat2Companion();

    public static final Object $cachedSerializer$delegate = z5.a.c(z5.i_2.PUBLICATION, new LazySerializerFactory(1));
}
