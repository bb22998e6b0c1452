package app.elvilio;

import P5.Intrinsics;
import f7.f_2;
import q7.a;
import v7.b_2;
import v7.c_2;
import w7.A_2;
import w7.X_2;
import w7.i0_2;

public final class BigPictureStyleSerializer implements A_2 {
	public static final BigPictureStyleSerializer INSTANCE;
	public static final X_2 descriptor;

	public final a[] a() {
		i0_2 i0Var = i0_2.a;
		return new a[]{f_2.I(i0Var), f_2.I(i0Var), f_2.I(ImageDataSerializer.instance)};
	}

	/**
	 * Reads fields in whatever order the input gives until index -1. mask records which fields
	 * were present; for example, title and picture alone give 5.
	 */
	public final Object b(c_2 decoder) {
		Intrinsics.e(decoder, "decoder");
		X_2 descriptor = BigPictureStyleSerializer.descriptor;
		b_2 composite = decoder.a(descriptor);
		String bigContentTitle = null;
		boolean reading = true;
		int mask = 0;
		String summaryText = null;
		ImageData picture = null;
		while (reading) {
			int index = composite.C(descriptor);
			if (index == -1) {
				reading = false;
			} else if (index == 0) {
				bigContentTitle = (String) composite.b(descriptor, 0, i0_2.a, bigContentTitle);
				mask |= 1;
			} else if (index == 1) {
				summaryText = (String) composite.b(descriptor, 1, i0_2.a, summaryText);
				mask |= 2;
			} else if (index == 2) {
				picture = (ImageData) composite.b(descriptor, 2, ImageDataSerializer.instance, picture);
				mask |= 4;
			} else {
				// An index outside 0 to 2 aborts decoding with q7.g_2.
				throw new q7.g_2(index);
			}
		}
		composite.w(descriptor);
		return new BigPictureStyle(mask, bigContentTitle, summaryText, picture);
	}

	public final u7.g_2 d() {
		return descriptor;
	}

	public final void e(f_2 encoder, Object value) {
		BigPictureStyle bigPictureStyle = (BigPictureStyle) value;
		Intrinsics.e(encoder, "encoder");
		Intrinsics.e(bigPictureStyle, "value");
		X_2 descriptor = BigPictureStyleSerializer.descriptor;
		f_2 output = encoder.d(descriptor);
		i0_2 i0Var = i0_2.a;
		// All three fields are written in index order.
		output.z(descriptor, 0, i0Var, bigPictureStyle.bigContentTitle);
		output.z(descriptor, 1, i0Var, bigPictureStyle.summaryText);
		output.z(descriptor, 2, ImageDataSerializer.instance, bigPictureStyle.picture);
		output.F(descriptor);
	}

	static {
		BigPictureStyleSerializer bigPictureStyleSerializer = new BigPictureStyleSerializer();
		INSTANCE = bigPictureStyleSerializer;
		// Elements 0 to 2 map to CBOR labels 1 to 3. Renaming the serial name or an element, or
		// changing a label, changes what is encoded.
		X_2 serialDescriptor = new X_2("com.fennetix.elvilio.notification.BigPictureStyle", bigPictureStyleSerializer, 3);
		serialDescriptor.m("bigContentTitle", false);
		serialDescriptor.n(new CborLabelAnnotation(1L, 0));
		serialDescriptor.m("summaryText", false);
		serialDescriptor.n(new CborLabelAnnotation(2L, 0));
		serialDescriptor.m("picture", false);
		serialDescriptor.n(new CborLabelAnnotation(3L, 0));
		descriptor = serialDescriptor;
	}
}
