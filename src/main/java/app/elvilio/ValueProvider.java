/*
 * Zero-argument function whose result depends on the kind fixed at construction. Kinds 0 and 3
 * return Unit; 1, 2 and 4 return w7.V_2.e results for three enums; 5 to 9 return JSON element
 * descriptors; any other kind returns a new okio Buffer.
 */
package app.elvilio;

import java.lang.annotation.Annotation;

public final class ValueProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit serializerProvider = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                return serializerProvider;
            case 1:
                // The enum's serial name, its values and two arrays go to w7.V_2.e: serial names
                // and null annotation slots. In each of these calls both arrays have one entry per
                // listed name.
                return w7.V_2.e("com.fennetix.elvilio.notification.ImageType", ImageFormat2.values(), new String[]{"png"}, new Annotation[][]{null});
            case 2:
                return w7.V_2.e("com.fennetix.elvilio.flashtransfer.StreamType", ArchiveFormat.values(), new String[]{"tar", "tar_zlib", "tar_zstd"}, new Annotation[][]{null, null, null});
            case 3:
                // reading the field forces VBinderClient to be initialized
                int unused = VBinderClient.DEFAULT_VALUE;
                return serializerProvider;
            case 4:
                return w7.V_2.e("com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType", MimeType.values(), new String[]{"unknown", "file", "folder", "video", "apk", "image", "audio", "document", "compressed"}, new Annotation[][]{null, null, null, null, null, null, null, null, null});
            case 5:
                return kotlinx.serialization.json.JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 6:
                return kotlinx.serialization.json.JsonNullSerializer.INSTANCE.getDescriptor();
            case 7:
                // Kinds 5, 6, 8 and 9 take the descriptor of an existing JSON serializer, while
                // this one builds a primitive string descriptor under the JsonLiteral name.
                return kotlinx.serialization.descriptors.SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE);
            case 8:
                return kotlinx.serialization.json.JsonObjectSerializer.INSTANCE.getDescriptor();
            case 9:
                return kotlinx.serialization.json.JsonArraySerializer.INSTANCE.getDescriptor();
            // Negative kinds and any kind above 9 land here, and each call returns a fresh Buffer.
            default:
                return new okio.Buffer();
        }
    }
}
