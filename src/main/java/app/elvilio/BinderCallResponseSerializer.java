/*
 * Converts BinderCallResponse to and from kotlinx.serialization structures, and BinderDispatcher
 * uses it with its CBOR codec to send and read call replies. The static descriptor fixes the field
 * order and CBOR label of each field. childSerializers takes the data and exception serializers
 * from BinderCallResponse's own table and uses a plain boolean serializer for success. deserialize
 * accepts fields in any order and records which ones arrived in a bitmask, which it hands to the
 * BinderCallResponse constructor.
 */
package app.elvilio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for BinderCallResponse: success (boolean), data and exception, with CBOR labels 1 to 3.
 * data and exception are optional and left out when null.
 */
public final class BinderCallResponseSerializer implements GeneratedSerializer {
    public static final BinderCallResponseSerializer INSTANCE = new BinderCallResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE is declared above this block, so it is already set when it is passed here as
        // the generated serializer of the three-element descriptor.
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.vbinder.BinderCallResponse", INSTANCE, 3);
        d.addElement("success", false);
        // pushAnnotation applies to the element added just before it, so each label call must stay
        // directly after its addElement or the labels move to the wrong fields.
        d.pushAnnotation(new CborLabelAnnotation(1L, 1));
        d.addElement("data", true);
        d.pushAnnotation(new CborLabelAnnotation(2L, 1));
        d.addElement("exception", true);
        d.pushAnnotation(new CborLabelAnnotation(3L, 1));
        descriptor = d;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        KSerializer[] children = BinderCallResponse.childSerializers;
        // Slot 0 is replaced by BooleanSerializer because success is a plain boolean; slots 1 and
        // 2 reuse the class's table.
        return new KSerializer[]{BooleanSerializer.INSTANCE, children[1], children[2]};
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    @Override
    public Object deserialize(Decoder decoder) {
        CompositeDecoder c = decoder.beginStructure(descriptor);
        KSerializer[] children = BinderCallResponse.childSerializers;
        // Bit 1 marks success, bit 2 data and bit 4 exception; a reply carrying only success and
        // data yields seen = 3.
        int seen = 0;
        boolean success = false;
        Object data = null;
        Object exception = null;
        // Fields are read in whatever order the decoder reports them; a repeated index overwrites
        // the earlier value.
        while (true) {
            int index = c.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            } else if (index == 0) {
                success = c.decodeBooleanElement(descriptor, 0);
                seen |= 1;
            } else if (index == 1) {
                // The current value is passed as the previous one, so a repeated field is decoded
                // on top of it.
                data = c.decodeNullableSerializableElement(descriptor, 1, children[1], data);
                seen |= 2;
            } else if (index == 2) {
                exception = c.decodeNullableSerializableElement(descriptor, 2, children[2], exception);
                seen |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        c.endStructure(descriptor);
        // Fields that never arrived stay at false or null, and their bits stay clear in seen.
        return new BinderCallResponse(seen, success, data, (Exception) exception);
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        BinderCallResponse value = (BinderCallResponse) obj;
        CompositeEncoder c = encoder.beginStructure(descriptor);
        KSerializer[] children = BinderCallResponse.childSerializers;
        c.encodeBooleanElement(descriptor, 0, value.success);
        // Null data or exception is left out of the output entirely, so the reader keeps that
        // field null.
        if (value.data != null) {
            c.encodeNullableSerializableElement(descriptor, 1, children[1], value.data);
        }
        if (value.exception != null) {
            c.encodeNullableSerializableElement(descriptor, 2, children[2], value.exception);
        }
        c.endStructure(descriptor);
    }
}
