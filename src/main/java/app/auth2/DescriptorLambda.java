package app.auth2;

import app.elvilio.AdvertisedStreamConfig;
import app.elvilio.DescriptorSupplier;
import app.elvilio.SerialFileHelper;
import app.elvilio.SerialHelperHolder;
import app.usb.UsbDeviceHelper;
import app.telemetry.DeflatingSink;
import app.telemetry.InflatingSource;
import app.telemetry.RecordSink;
import app.telemetry.Source;

import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.usb.UsbDevice;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * One small function per kind; the case number alone decides both the expected input type and the
 * result.
 */
public final class DescriptorLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public DescriptorLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object k(Object object) {
        Object v = object;
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 1 are empty callback bodies that only check the receiver is not
                // null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((androidx.activity.OnBackPressedCallback) v, "$this$addCallback");
                return z5.F_2.a;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((androidx.activity.OnBackPressedCallback) v, "$this$addCallback");
                return z5.F_2.a;
            }
            case 2: {
                UsbDevice usbDevice = (UsbDevice) v;
                SerialFileHelper companion = SerialHelperHolder.Companion;
                P5.i_2.b(usbDevice);
                companion.getClass();
                // True if either check accepts the device, so a device with a elvilio interface
                // matches even when the first check fails.
                return android.support.v4.media.session.b_2.k(usbDevice) || UsbDeviceHelper.hasElvilioInterface(usbDevice);
            }
            case 3: {
                // Kinds 3 and 10 ignore their argument and return unit.
                z5.r_2 value = (z5.r_2) v;
                return z5.F_2.a;
            }
            case 4: {
                Face face = (Face) v;
                P5.i_2.e(face, "face");
                return "score=" + face.getScore() + ",bounds=" + face.getBounds();
            }
            case 5: {
                MeteringRectangle rectangle = (MeteringRectangle) v;
                P5.i_2.e(rectangle, "it");
                String text = rectangle.toString();
                P5.i_2.d(text, "toString(...)");
                return text;
            }
            case 6: {
                AdvertisedStreamConfig cameraStreamConfig = (AdvertisedStreamConfig) v;
                P5.i_2.e(cameraStreamConfig, "it");
                // Formats width, height and maximum frame rate, for example 1920, 1080 and 30 as
                // 1920x1080@30; kinds 6 and 7 match.
                return (cameraStreamConfig.width + "x" + cameraStreamConfig.height) + "@" + cameraStreamConfig.maxFps;
            }
            case 7: {
                AdvertisedStreamConfig cameraStreamConfig = (AdvertisedStreamConfig) v;
                P5.i_2.e(cameraStreamConfig, "it");
                return (cameraStreamConfig.width + "x" + cameraStreamConfig.height) + "@" + cameraStreamConfig.maxFps;
            }
            case 8: {
                kotlinx.serialization.cbor.CborBuilder builder = (kotlinx.serialization.cbor.CborBuilder) v;
                P5.i_2.e(builder, "$this$Cbor");
                // Switches on five builder flags and leaves all the others at their current
                // values.
                builder.setPreferCborLabelsOverNames(true);
                builder.setUseDefiniteLengthEncoding(true);
                builder.setEncodeDefaults(true);
                builder.setAlwaysUseByteString(true);
                builder.setIgnoreUnknownKeys(true);
                final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            case 9: {
                // True when bit 1 is clear, for example 5 gives true and 6 gives false.
                return (((Integer) v).intValue() & 2) == 0;
            }
            case 10: {
                ByteBuffer buffer = (ByteBuffer) v;
                return z5.F_2.a;
            }
            case 11: {
                Size size = (Size) v;
                P5.i_2.e(size, "it");
                // For example 640 by 480 gives 640x480.
                return size.getWidth() + "x" + size.getHeight();
            }
            case 12: {
                RecordSink sink = (RecordSink) v;
                P5.i_2.e(sink, "it");
                // Kinds 12, 14, 16 and 18 wrap a sink for deflating; 13, 15, 17 and 19 wrap a
                // source for inflating.
                return new DeflatingSink(sink);
            }
            case 13: {
                Source source = (Source) v;
                P5.i_2.e(source, "it");
                return new InflatingSource(source);
            }
            case 14: {
                RecordSink sink2 = (RecordSink) v;
                P5.i_2.e(sink2, "it");
                return new DeflatingSink(sink2);
            }
            case 15: {
                Source source2 = (Source) v;
                P5.i_2.e(source2, "it");
                return new InflatingSource(source2);
            }
            case 16: {
                RecordSink sink3 = (RecordSink) v;
                P5.i_2.e(sink3, "it");
                return new DeflatingSink(sink3);
            }
            case 17: {
                Source source3 = (Source) v;
                P5.i_2.e(source3, "it");
                return new InflatingSource(source3);
            }
            case 18: {
                RecordSink sink4 = (RecordSink) v;
                P5.i_2.e(sink4, "it");
                return new DeflatingSink(sink4);
            }
            case 19: {
                Source source4 = (Source) v;
                P5.i_2.e(source4, "it");
                return new InflatingSource(source4);
            }
            case 20: {
                kotlin.sequences.Sequence sequence = (kotlin.sequences.Sequence) v;
                P5.i_2.e(sequence, "it");
                return sequence.iterator();
            }
            case 21: {
                // identity
                return v;
            }
            case 22: {
                // Kind 22 returns true only for null.
                return v == null;
            }
            case 23: {
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) v;
                // Any element that is not an h7.q_2 maps to null instead of failing the cast.
                return element instanceof h7.q_2 ? (h7.q_2) element : null;
            }
            case 24: {
                kotlinx.serialization.cbor.CborBuilder builder2 = (kotlinx.serialization.cbor.CborBuilder) v;
                P5.i_2.e(builder2, "$this$Cbor");
                // Every flag from a to k is set explicitly, so this configuration does not depend
                // on the builder's defaults.
                builder2.setEncodeDefaults(false);
                builder2.setIgnoreUnknownKeys(false);
                builder2.setEncodeKeyTags(true);
                builder2.setEncodeValueTags(true);
                builder2.setEncodeObjectTags(true);
                builder2.setVerifyKeyTags(true);
                builder2.setVerifyValueTags(true);
                builder2.setVerifyObjectTags(true);
                builder2.setUseDefiniteLengthEncoding(true);
                builder2.setPreferCborLabelsOverNames(true);
                builder2.setAlwaysUseByteString(false);
                kotlinx.serialization.modules.SerializersModule module = z7.a.a;
                P5.i_2.e(module, "<set-?>");
                // The module is assigned last, after the non-null check on it.
                builder2.setSerializersModule(module);
                final kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                return unit2;
            }
            case 25: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v, "$this$buildSerialDescriptor");
                // The five element descriptors are added in this order, each paired with its own
                // DescriptorSupplier kind from 5 to 9.
                ((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v).element("JsonPrimitive", new x7.n_2(new DescriptorSupplier(5)), kotlin.collections.CollectionsKt.emptyList(), false);
                ((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v).element("JsonNull", new x7.n_2(new DescriptorSupplier(6)), kotlin.collections.CollectionsKt.emptyList(), false);
                ((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v).element("JsonLiteral", new x7.n_2(new DescriptorSupplier(7)), kotlin.collections.CollectionsKt.emptyList(), false);
                ((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v).element("JsonObject", new x7.n_2(new DescriptorSupplier(8)), kotlin.collections.CollectionsKt.emptyList(), false);
                ((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) v).element("JsonArray", new x7.n_2(new DescriptorSupplier(9)), kotlin.collections.CollectionsKt.emptyList(), false);
                return z5.F_2.a;
            }
            default: {
                // Formats one map entry as key, a colon, then the value's string form; the key is
                // written by y7.p_2.a rather than appended directly.
                Map.Entry entry = (Map.Entry) v;
                P5.i_2.e(entry, "<destruct>");
                String key = (String) entry.getKey();
                kotlinx.serialization.json.JsonElement value = (kotlinx.serialization.json.JsonElement) entry.getValue();
                StringBuilder builder = new StringBuilder();
                y7.p_2.a(key, builder);
                builder.append(':');
                builder.append(value);
                return builder.toString();
            }
        }
    }
}
