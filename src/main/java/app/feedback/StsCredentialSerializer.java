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
 * Reads and writes StsCredential as three strings. The descriptor's element indices 0, 1 and 2
 * must match the indices used in deserialize and serialize.
 */
public final class StsCredentialSerializer implements FieldSerializer {
    public static final StsCredentialSerializer INSTANCE;
    private static final Descriptor descriptor;

    static {
        StsCredentialSerializer stsCredentialSerializer = new StsCredentialSerializer();
        INSTANCE = stsCredentialSerializer;
        FieldDescriptor fieldDescriptor = new FieldDescriptor("com.fennetix.elvilio.client.app.feedback.StsCredential", stsCredentialSerializer, 3);
        fieldDescriptor.addElement("accessKeyId", false);
        fieldDescriptor.addElement("accessKeySecret", false);
        fieldDescriptor.addElement("securityToken", false);
        descriptor = fieldDescriptor;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        TextSerializer textSerializer = TextSerializer.INSTANCE;
        return new ValueSerializer[]{textSerializer, textSerializer, textSerializer};
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Descriptor serialDescriptor = descriptor;
        // Fields may arrive in any order, and each sets its bit in the mask. All three give 7; a
        // missing securityToken gives 3, which the constructor rejects. A repeated field
        // overwrites the earlier value, and its bit is already set.
        StructureDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
        String str = null;
        String str2 = null;
        String str3 = null;
        int i = 0;
        boolean z = true;
        while (z) {
            int index = structureDecoder.decodeElementIndex(serialDescriptor);
            // -1 means the input has no more elements.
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
                    // An index beyond the three declared fields is an error, not skipped.
                    throw new UnknownFieldError(index);
                }
                str3 = structureDecoder.decodeString(serialDescriptor, 2);
                i |= 4;
            }
        }
        structureDecoder.endStructure(serialDescriptor);
        return new StsCredential(str, str2, str3, i);
    }

    @Override
    public final Descriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        StsCredential stsCredential = (StsCredential) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(stsCredential, "value");
        Descriptor serialDescriptor = descriptor;
        ValueEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
        structureEncoder.encodeString(serialDescriptor, 0, stsCredential.accessKeyId);
        structureEncoder.encodeString(serialDescriptor, 1, stsCredential.accessKeySecret);
        structureEncoder.encodeString(serialDescriptor, 2, stsCredential.securityToken);
        structureEncoder.endStructure(serialDescriptor);
    }
}
