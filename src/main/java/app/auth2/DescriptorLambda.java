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
public final class DescriptorLambda implements O5.b_2 {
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
                P5.i_2.e((d.t_2) v, "$this$addCallback");
                return z5.F_2.a;
            }
            case 1: {
                P5.i_2.e((d.t_2) v, "$this$addCallback");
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
                s7.e_2 builder = (s7.e_2) v;
                P5.i_2.e(builder, "$this$Cbor");
                // Switches on five builder flags and leaves all the others at their current
                // values.
                builder.j = true;
                builder.i = true;
                builder.a = true;
                builder.k = true;
                builder.b = true;
                final z5.F_2 unit = z5.F_2.a;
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
                d7.i_2 sequence = (d7.i_2) v;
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
                E5.g_2 element = (E5.g_2) v;
                // Any element that is not an h7.q_2 maps to null instead of failing the cast.
                return element instanceof h7.q_2 ? (h7.q_2) element : null;
            }
            case 24: {
                s7.e_2 builder2 = (s7.e_2) v;
                P5.i_2.e(builder2, "$this$Cbor");
                // Every flag from a to k is set explicitly, so this configuration does not depend
                // on the builder's defaults.
                builder2.a = false;
                builder2.b = false;
                builder2.c = true;
                builder2.d = true;
                builder2.e = true;
                builder2.f = true;
                builder2.g = true;
                builder2.h = true;
                builder2.i = true;
                builder2.j = true;
                builder2.k = false;
                P6.e_2 module = z7.a.a;
                P5.i_2.e(module, "<set-?>");
                // The module is assigned last, after the non-null check on it.
                builder2.l = module;
                final z5.F_2 unit2 = z5.F_2.a;
                return unit2;
            }
            case 25: {
                P5.i_2.e((u7.a) v, "$this$buildSerialDescriptor");
                // The five element descriptors are added in this order, each paired with its own
                // DescriptorSupplier kind from 5 to 9.
                u7.a.a((u7.a) v, "JsonPrimitive", new x7.n_2(new DescriptorSupplier(5)));
                u7.a.a((u7.a) v, "JsonNull", new x7.n_2(new DescriptorSupplier(6)));
                u7.a.a((u7.a) v, "JsonLiteral", new x7.n_2(new DescriptorSupplier(7)));
                u7.a.a((u7.a) v, "JsonObject", new x7.n_2(new DescriptorSupplier(8)));
                u7.a.a((u7.a) v, "JsonArray", new x7.n_2(new DescriptorSupplier(9)));
                return z5.F_2.a;
            }
            default: {
                // Formats one map entry as key, a colon, then the value's string form; the key is
                // written by y7.p_2.a rather than appended directly.
                Map.Entry entry = (Map.Entry) v;
                P5.i_2.e(entry, "<destruct>");
                String key = (String) entry.getKey();
                x7.k value = (x7.k) entry.getValue();
                StringBuilder builder = new StringBuilder();
                y7.p_2.a(key, builder);
                builder.append(':');
                builder.append(value);
                return builder.toString();
            }
        }
    }
}
