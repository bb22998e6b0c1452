/*
 * Converts ApiResponse to and from kotlinx.serialization's structured format as three elements: a
 * string msg, an int code and a nullable payload. The payload's encoding is delegated to the
 * serializer supplied for the type parameter. deserialize takes elements in whatever order the
 * decoder reports them and marks each in a bit mask. It hands that mask to the ApiResponse
 * constructor, which rejects incomplete input. serialize writes all three elements in index order.
 */
package app.cloud;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import P5.i_2;
import w7.X_2;

public final class ApiResponseSerializer implements GeneratedSerializer {
    private final SerialDescriptor descriptor;
    public final KSerializer valueSerializer;

    public ApiResponseSerializer(KSerializer typeSerial0) {
        // Element names and their order must stay in step with ApiResponse.descriptor and with the
        // indices 0, 1 and 2 used in deserialize and serialize.
        X_2 serialDescriptor = new X_2("com.fennetix.elvilio.client.app.cloud.ApiResponse", this, 3);
        serialDescriptor.m("msg", false);
        serialDescriptor.m("code", false);
        serialDescriptor.m("data", false);
        this.descriptor = serialDescriptor;
        // Encodes and decodes only the payload; msg and code use the built-in string and int
        // serializers.
        this.valueSerializer = typeSerial0;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        i_2.e(decoder, "decoder");
        SerialDescriptor descriptor = this.descriptor;
        CompositeDecoder input = decoder.beginStructure(descriptor);
        String msg = null;
        Object data = null;
        boolean readMore = true;
        // bit mask of the fields that were present
        int seenMask = 0;
        int code = 0;
        while (readMore) {
            // The decoder reports the next element's index, or -1 once the structure has no more
            // elements. Any other value ends in UnknownFieldException.
            int index = input.decodeElementIndex(descriptor);
            if (index == -1) {
                readMore = false;
            } else if (index == 0) {
                msg = input.decodeStringElement(descriptor, 0);
                seenMask |= 1;
            } else if (index == 1) {
                code = input.decodeIntElement(descriptor, 1);
                seenMask |= 2;
            } else if (index == 2) {
                // The previously decoded data is passed back in, so a repeated data element is
                // decoded with the earlier value as its starting point.
                data = input.decodeNullableSerializableElement(descriptor, 2, this.valueSerializer, data);
                seenMask |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        // Closes the structure only after the loop has consumed every element, as the decoder's
        // structure protocol requires.
        input.endStructure(descriptor);
        // For example, input holding only msg and code leaves the mask at 3, and the constructor
        // rejects it.
        return new ApiResponse<>(seenMask, msg, code, data);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[]{this.valueSerializer};
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ApiResponse apiResponse = (ApiResponse) value;
        i_2.e(encoder, "encoder");
        i_2.e(apiResponse, "value");
        SerialDescriptor descriptor = this.descriptor;
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, apiResponse.msg);
        output.encodeIntElement(descriptor, 1, apiResponse.code);
        output.encodeNullableSerializableElement(descriptor, 2, this.valueSerializer, apiResponse.data);
        output.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The payload serializer is made nullable because data may be null on either side. The
        // array order follows element indices 0, 1 and 2.
        KSerializer nullableValueSerializer = BuiltinSerializersKt.getNullable(this.valueSerializer);
        return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, nullableValueSerializer};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }
}
