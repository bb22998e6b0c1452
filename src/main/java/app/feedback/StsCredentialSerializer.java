/*
 * Encodes and decodes StsCredential as a structure of three string elements, using one descriptor
 * built in the static block and shared by both directions. Decoding takes elements in whatever
 * order the decoder reports them and records each seen index as a bit. The check for missing
 * fields is left to the StsCredential constructor.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class StsCredentialSerializer implements GeneratedSerializer {
    public static final StsCredentialSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        StsCredentialSerializer stsCredentialSerializer = new StsCredentialSerializer();
        INSTANCE = stsCredentialSerializer;
        // Elements are added in order, so accessKeyId, accessKeySecret and securityToken get
        // indices 0, 1 and 2, matching bits 1, 2 and 4; false marks each as required.
        PluginGeneratedSerialDescriptor fieldDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.client.app.feedback.StsCredential", stsCredentialSerializer, 3);
        fieldDescriptor.addElement("accessKeyId", false);
        fieldDescriptor.addElement("accessKeySecret", false);
        fieldDescriptor.addElement("securityToken", false);
        descriptor = fieldDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer textSerializer = StringSerializer.INSTANCE;
        // One serializer per element, in descriptor index order.
        return new KSerializer[]{textSerializer, textSerializer, textSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String str = null;
        String str2 = null;
        String str3 = null;
        int i = 0;
        boolean z = true;
        while (z) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            // -1 signals the end of the structure.
            if (index == -1) {
                z = false;
            } else if (index == 0) {
                // A repeated element overwrites the earlier value, and its bit stays set.
                str = structureDecoder.decodeStringElement(serialDescriptor, 0);
                i |= 1;
            } else if (index == 1) {
                str2 = structureDecoder.decodeStringElement(serialDescriptor, 1);
                i |= 2;
            } else {
                if (index != 2) {
                    // An index outside 0 to 2 cannot map to a field and aborts decoding.
                    throw new UnknownFieldException(index);
                }
                str3 = structureDecoder.decodeStringElement(serialDescriptor, 2);
                i |= 4;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        // Missing fields are reported here: any mask other than 7 makes the constructor throw, for
        // example 3 when securityToken never arrived.
        return new StsCredential(str, str2, str3, i);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        StsCredential stsCredential = (StsCredential) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(stsCredential, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        // Always writes all three elements in index order, none skipped.
        structureEncoder.encodeStringElement(serialDescriptor, 0, stsCredential.accessKeyId);
        structureEncoder.encodeStringElement(serialDescriptor, 1, stsCredential.accessKeySecret);
        structureEncoder.encodeStringElement(serialDescriptor, 2, stsCredential.securityToken);
        structureEncoder.endStructure(serialDescriptor);
    }
}
