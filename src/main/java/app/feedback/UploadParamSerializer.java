package app.feedback;

import decoding.StructureDecoder;
import decoding.ValueDecoder;
import descriptors.Descriptor;
import encoding.ValueEncoder;
import lang.Intrinsics;
import serial.UnknownFieldError;
import serial.ValueSerializer;
import serialization.FieldDescriptor;
import serialization.FieldSerializer;
import serialization.TextSerializer;

/**
 * Reads and writes UploadParam as endpoint, bucket and a nested StsCredential, in that index
 * order. The same indices drive mask bits 1, 2 and 4.
 */
public final class UploadParamSerializer implements FieldSerializer {
    public static final UploadParamSerializer INSTANCE;
    private static final Descriptor descriptor;

    static {
        UploadParamSerializer uploadParamSerializer = new UploadParamSerializer();
        INSTANCE = uploadParamSerializer;
        FieldDescriptor fieldDescriptor = new FieldDescriptor("com.fennetix.elvilio.client.app.feedback.UploadParam", uploadParamSerializer, 3);
        fieldDescriptor.addElement("endpoint", false);
        fieldDescriptor.addElement("bucket", false);
        fieldDescriptor.addElement("credentials", false);
        descriptor = fieldDescriptor;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        TextSerializer textSerializer = TextSerializer.INSTANCE;
        return new ValueSerializer[]{textSerializer, textSerializer, StsCredentialSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Descriptor serialDescriptor = descriptor;
        // This uses the same mask scheme as StsCredentialSerializer, so missing credentials give 3
        // and the constructor throws.
        StructureDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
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
                str = structureDecoder.decodeString(serialDescriptor, 0);
                i |= 1;
            } else if (index == 1) {
                str2 = structureDecoder.decodeString(serialDescriptor, 1);
                i |= 2;
            } else {
                if (index != 2) {
                    throw new UnknownFieldError(index);
                }
                // A missing field inside credentials fails in the StsCredential constructor,
                // before this object's own mask check runs.
                obj = structureDecoder.decodeSerializable(serialDescriptor, 2, StsCredentialSerializer.INSTANCE, obj);
                i |= 4;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        // The mask is the first argument here, matching UploadParam's constructor order.
        return new UploadParam(i, str, str2, (StsCredential) obj);
    }

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        UploadParam uploadParam = (UploadParam) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(uploadParam, "value");
        Descriptor serialDescriptor = descriptor;
        ValueEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        structureEncoder.encodeString(serialDescriptor, 0, uploadParam.endpoint);
        structureEncoder.encodeString(serialDescriptor, 1, uploadParam.bucket);
        structureEncoder.encodeSerializable(serialDescriptor, 2, StsCredentialSerializer.INSTANCE, uploadParam.credentials);
        structureEncoder.endStructure(serialDescriptor);
    }
}
