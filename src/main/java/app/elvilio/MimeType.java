package app.elvilio;

import java.util.HashMap;

/** The kind of file the device asks the phone's file chooser for (com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType). */
@kotlinx.serialization.Serializable
public enum MimeType {
    UNKNOWN,
    FILE,
    FOLDER,
    VIDEO,
    APK,
    IMAGE,
    AUDIO,
    DOCUMENT,
    COMPRESSED;

    public static final Companion Companion = new Companion();
    public static final Object $cachedSerializer$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new ValueProvider(4));

    static {
        HashMap registry = SerializerRegistry.serializerCache;
        android.support.v4.media.session.b_2.e(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MimeType.class),
                "com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType");
    }

    /** The enum serializer with the chooser types' wire names. */
    public static final class Companion {
        public final kotlinx.serialization.KSerializer serializer() {
            return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) $cachedSerializer$delegate).getValue();
        }
    }
}
