/*
 * Packs many unrelated one-argument functions into one class. The int kind, fixed at construction,
 * picks on each call to k how the argument is cast and what is returned. The cases cover
 * back-press callbacks, USB device matching, text forms of camera data (faces, metering regions,
 * stream configs, sizes), a CBOR configuration, an int flag test, a sequence iterator, identity
 * and a null test. A kind with no case throws IllegalArgumentException.
 */
package app.auth2;

import app.elvilio.AdvertisedStreamConfig;
import app.elvilio.SerialFileHelper;
import app.elvilio.SerialHelperHolder;
import typeface.compat.FontFileLoader;

import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.usb.UsbDevice;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Map;

public final class DescriptorLambda implements O5.b_2 {
    /**
     * Chosen once by the creator. Each value is a separate function, so two instances with
     * different kinds share no behaviour.
     */
    public final int kind;

    public DescriptorLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object k(Object object) {
        Object v = object;
        // The argument is cast inside each case, so passing an object of the wrong type for this
        // kind throws ClassCastException.
        switch (this.kind) {
            case 0: {
                // Kinds 0 and 1 only require a non-null callback and do nothing else;
                // checkNotNullParameter throws on null.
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
                return android.support.v4.media.session.b_2.k(usbDevice) || FontFileLoader.hasElvilioInterface(usbDevice);
            }
            case 3: {
                kotlin.Triple value = (kotlin.Triple) v;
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
                // For example, width 1920, height 1080 and maxFps 30 give "1920x1080@30"; kinds 6
                // and 7 produce the same text.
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
                // Configures the Cbor instance in place: labels are preferred over names, lengths
                // are definite, default values are written, byte arrays become byte strings and
                // unknown keys are skipped.
                builder.setPreferCborLabelsOverNames(true);
                builder.setUseDefiniteLengthEncoding(true);
                builder.setEncodeDefaults(true);
                builder.setAlwaysUseByteString(true);
                builder.setIgnoreUnknownKeys(true);
                final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            case 9: {
                // True when bit 1 (value 2) is clear: 5 (binary 101) gives true, 6 (binary 110)
                // gives false.
                return (((Integer) v).intValue() & 2) == 0;
            }
            case 10: {
                ByteBuffer buffer = (ByteBuffer) v;
                return z5.F_2.a;
            }
            case 11: {
                Size size = (Size) v;
                P5.i_2.e(size, "it");
                return size.getWidth() + "x" + size.getHeight();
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
                // True only for a null argument.
                return v == null;
            }
        }
        // Kinds 12 to 19, 23 to 25 and the default are library code, moved to
        // DescriptorLambdaLibraryKinds.
        throw new IllegalArgumentException("DescriptorLambda kind " + this.kind);
    }
}
