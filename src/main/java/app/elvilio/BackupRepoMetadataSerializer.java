/*
 * Converts BackupRepoMetadata to and from kotlinx serialization formats as a three-field
 * structure: availableBytes as a long, id as a string, and lastModified as a Date handled by the
 * serializer that BackupRepoMetadata lists in childSerializers. deserialize reads fields in
 * whatever order the decoder reports them and records which ones arrived in a bit mask. serialize
 * always writes all three fields in index order.
 */
package app.elvilio;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class BackupRepoMetadataSerializer implements GeneratedSerializer {
    public static final BackupRepoMetadataSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        BackupRepoMetadataSerializer backupRepoMetadataSerializer = new BackupRepoMetadataSerializer();
        INSTANCE = backupRepoMetadataSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.backup.BackupRepoMetadata", backupRepoMetadataSerializer, 3);
        pluginGeneratedSerialDescriptor.addElement("availableBytes", false);
        // Each pushAnnotation attaches to the element added just before it, so availableBytes gets
        // CborLabelAnnotation 2, id gets 3 and lastModified gets 4.
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 6));
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(3L, 6));
        pluginGeneratedSerialDescriptor.addElement("lastModified", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(4L, 6));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public final KSerializer[] childSerializers() {
        // The Date serializer comes from BackupRepoMetadata's own array, at the same index 2 used
        // when decoding and encoding.
        KSerializer kSerializer = BackupRepoMetadata.childSerializers[2];
        return new KSerializer[]{LongSerializer.INSTANCE, StringSerializer.INSTANCE, kSerializer};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        KSerializer[] kSerializerArr = BackupRepoMetadata.childSerializers;
        // Values used for absent fields: 0, null and null. i2 is the presence mask and starts
        // empty.
        long j = 0;
        String str = null;
        Date date = null;
        int i2 = 0;
        boolean z = true;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // -1 is the decoder's end-of-structure marker, which ends the loop.
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                j = beginStructure.decodeLongElement(pluginGeneratedSerialDescriptor, 0);
                // Bits 1, 2 and 4 record fields 0, 1 and 2. For example, input holding only id and
                // lastModified leaves the mask at 6.
                i2 |= 1;
            } else if (decodeElementIndex == 1) {
                str = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 1);
                i2 |= 2;
            } else if (decodeElementIndex == 2) {
                // The current date is passed as the previous value, so if the field appears twice
                // the second read receives the first.
                date = (Date) beginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptor, 2, kSerializerArr[2], date);
                i2 |= 4;
            } else {
                // Any index outside 0 to 2 aborts decoding with UnknownFieldException.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // The presence mask is passed to the constructor together with the three decoded values.
        return new BackupRepoMetadata(i2, j, str, date);
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final void serialize(Encoder encoder, Object obj) {
        BackupRepoMetadata backupRepoMetadata = (BackupRepoMetadata) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(backupRepoMetadata, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        KSerializer[] kSerializerArr = BackupRepoMetadata.childSerializers;
        // Every field is written unconditionally, in order 0, 1, 2, matching the descriptor.
        beginStructure.encodeLongElement(pluginGeneratedSerialDescriptor, 0, backupRepoMetadata.availableBytes);
        beginStructure.encodeStringElement(pluginGeneratedSerialDescriptor, 1, backupRepoMetadata.id);
        beginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptor, 2, kSerializerArr[2], backupRepoMetadata.lastModified);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }
}
