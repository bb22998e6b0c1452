/*
 * Converts BigPictureStyle values to and from kotlinx.serialization structures holding three
 * nullable elements: two strings and an ImageData. The static block builds one shared descriptor
 * that serialize, deserialize and getDescriptor all use. serialize always writes indices 0, 1 and
 * 2 in that order. deserialize accepts the indices in whatever order the decoder yields them and
 * records each one it sees in a bit mask, which it passes to the BigPictureStyle constructor.
 * childSerializers lists the element serializers in the same index order as the descriptor.
 */
package app.elvilio;

import P5.Intrinsics;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import w7.X_2;

public final class BigPictureStyleSerializer implements GeneratedSerializer {
	public static final BigPictureStyleSerializer INSTANCE;
	public static final X_2 descriptor;

	/**
	 * Entry i must be the serializer for descriptor index i, so this order has to stay in step
	 * with the static block, serialize and deserialize.
	 */
	public final KSerializer[] childSerializers() {
		StringSerializer i0Var = StringSerializer.INSTANCE;
		return new KSerializer[]{BuiltinSerializersKt.getNullable(i0Var), BuiltinSerializersKt.getNullable(i0Var), BuiltinSerializersKt.getNullable(ImageDataSerializer.instance)};
	}

	public final Object deserialize(Decoder decoder) {
		Intrinsics.e(decoder, "decoder");
		X_2 descriptor = BigPictureStyleSerializer.descriptor;
		CompositeDecoder composite = decoder.beginStructure(descriptor);
		String bigContentTitle = null;
		boolean reading = true;
		// Bit 1 marks index 0, bit 2 marks index 1 and bit 4 marks index 2. For example, input
		// that holds only summaryText and picture yields a mask of 2 | 4 = 6.
		int mask = 0;
		String summaryText = null;
		ImageData picture = null;
		while (reading) {
			// A return of -1 ends the loop. When an index repeats, the value already read is
			// passed in as the old value, and the last one decoded is kept.
			int index = composite.decodeElementIndex(descriptor);
			if (index == -1) {
				reading = false;
			} else if (index == 0) {
				bigContentTitle = (String) composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, bigContentTitle);
				mask |= 1;
			} else if (index == 1) {
				summaryText = (String) composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, summaryText);
				mask |= 2;
			} else if (index == 2) {
				picture = (ImageData) composite.decodeNullableSerializableElement(descriptor, 2, ImageDataSerializer.instance, picture);
				mask |= 4;
			} else {
				// An index outside 0 to 2 aborts decoding with kotlinx.serialization.UnknownFieldException.
				throw new kotlinx.serialization.UnknownFieldException(index);
			}
		}
		// Called only after the decoder reports -1, so the whole structure has been read before
		// the object is built.
		composite.endStructure(descriptor);
		return new BigPictureStyle(mask, bigContentTitle, summaryText, picture);
	}

	public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
		return descriptor;
	}

	public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
		BigPictureStyle bigPictureStyle = (BigPictureStyle) value;
		Intrinsics.e(encoder, "encoder");
		Intrinsics.e(bigPictureStyle, "value");
		X_2 descriptor = BigPictureStyleSerializer.descriptor;
		kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(descriptor);
		StringSerializer i0Var = StringSerializer.INSTANCE;
		// Null fields are written too, through the nullable element call, so every index appears
		// in the output.
		output.encodeNullableSerializableElement(descriptor, 0, i0Var, bigPictureStyle.bigContentTitle);
		output.encodeNullableSerializableElement(descriptor, 1, i0Var, bigPictureStyle.summaryText);
		output.encodeNullableSerializableElement(descriptor, 2, ImageDataSerializer.instance, bigPictureStyle.picture);
		output.endStructure(descriptor);
	}

	static {
		BigPictureStyleSerializer bigPictureStyleSerializer = new BigPictureStyleSerializer();
		INSTANCE = bigPictureStyleSerializer;
		X_2 serialDescriptor = new X_2("com.fennetix.elvilio.notification.BigPictureStyle", bigPictureStyleSerializer, 3);
		// The three names appear in index order 0 to 2, and each is followed by a
		// CborLabelAnnotation carrying 1, 2 or 3.
		serialDescriptor.m("bigContentTitle", false);
		serialDescriptor.n(new CborLabelAnnotation(1L, 0));
		serialDescriptor.m("summaryText", false);
		serialDescriptor.n(new CborLabelAnnotation(2L, 0));
		serialDescriptor.m("picture", false);
		serialDescriptor.n(new CborLabelAnnotation(3L, 0));
		descriptor = serialDescriptor;
	}
}
