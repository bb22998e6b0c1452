/*
 * Encodes and decodes UploadParam as a structure of two strings and a nested credential,
 * delegating the nested part to StsCredentialSerializer. Decoding accepts elements in any order
 * and marks each one seen in a bit mask. The UploadParam constructor then rejects incomplete
 * input, so a structure missing credentials fails even when the other two are valid.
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

public final class UploadParamSerializer implements GeneratedSerializer {
    public static final UploadParamSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        UploadParamSerializer uploadParamSerializer = new UploadParamSerializer();
        INSTANCE = uploadParamSerializer;
        // Add order fixes the indices: endpoint 0, bucket 1, credentials 2, all required;
        // deserialize and serialize both depend on this order.
        PluginGeneratedSerialDescriptor fieldDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.client.app.feedback.UploadParam", uploadParamSerializer, 3);
        fieldDescriptor.addElement("endpoint", false);
        fieldDescriptor.addElement("bucket", false);
        fieldDescriptor.addElement("credentials", false);
        descriptor = fieldDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer textSerializer = StringSerializer.INSTANCE;
        // The third entry is the nested credential serializer, not a string one, matching the
        // element at index 2.
        return new KSerializer[]{textSerializer, textSerializer, StsCredentialSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String str = null;
        String str2 = null;
        Object obj = null;
        int i = 0;
        boolean z = true;
        while (z) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                z = false;
            } else if (index == 0) {
                str = structureDecoder.decodeStringElement(serialDescriptor, 0);
                i |= 1;
            } else if (index == 1) {
                str2 = structureDecoder.decodeStringElement(serialDescriptor, 1);
                i |= 2;
            } else {
                if (index != 2) {
                    // Any index other than 0, 1 or 2 aborts decoding.
                    throw new UnknownFieldException(index);
                }
                // Passes the value decoded so far, null the first time, so a repeated credentials
                // element is decoded again with it; an error inside the credential, such as a
                // missing accessKeySecret, aborts the whole UploadParam.
                obj = structureDecoder.decodeSerializableElement(serialDescriptor, 2, StsCredentialSerializer.INSTANCE, obj);
                i |= 4;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        // With mask 3, for example endpoint and bucket but no credentials, the constructor throws
        // instead of building an object with null credentials.
        return new UploadParam(i, str, str2, (StsCredential) obj);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        UploadParam uploadParam = (UploadParam) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(uploadParam, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        structureEncoder.encodeStringElement(serialDescriptor, 0, uploadParam.endpoint);
        structureEncoder.encodeStringElement(serialDescriptor, 1, uploadParam.bucket);
        // The nested credential is written through its own serializer as a structure inside this
        // one.
        structureEncoder.encodeSerializableElement(serialDescriptor, 2, StsCredentialSerializer.INSTANCE, uploadParam.credentials);
        structureEncoder.endStructure(serialDescriptor);
    }
}
