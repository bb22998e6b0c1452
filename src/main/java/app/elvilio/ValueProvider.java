package app.elvilio;

import java.lang.annotation.Annotation;

/**
 * Returns one value per kind. Kinds 0 and 3 return the same z5.F_2.a, and any kind outside 0–9
 * gets a new O7.j on every call.
 */
public final class ValueProvider implements O5.a {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        z5.F_2 serializerProvider = z5.F_2.a;
        switch (kind) {
            case 0:
                return serializerProvider;
            case 1:
                // Names and annotation slots pair by position with values(), so the array lengths
                // must match the number of enum constants.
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
                return x7.B_2.b;
            case 6:
                return x7.u_2.b;
            case 7:
                return x7.r_2.b;
            case 8:
                return x7.y_2.b;
            case 9:
                return x7.g_2.b;
            default:
                return new O7.j();
        }
    }
}
