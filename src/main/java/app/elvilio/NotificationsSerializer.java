/*
 * Converts Notifications objects to and from kotlinx.serialization's element stream as a single
 * notifications list. Its serializer is entry 0 of Notifications.childSerializers. The static
 * descriptor is shared by getDescriptor, deserialize and serialize. deserialize passes a presence
 * mask of 0 or 1, together with the decoded list, to the Notifications constructor.
 */
package app.elvilio;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class NotificationsSerializer implements GeneratedSerializer {
    public static final NotificationsSerializer INSTANCE = new NotificationsSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        NotificationsSerializer notificationsSerializer = INSTANCE;
        // One element, with a CborLabelAnnotation numbered 1 attached right after it is added.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.Notifications", notificationsSerializer, 1);
        pluginGeneratedSerialDescriptor.addElement("notifications", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 0));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final KSerializer[] childSerializers() {
        KSerializer[] kSerializerArr = Notifications.childSerializers;
        // Reuses the shared array's entry rather than building a serializer, which keeps this list
        // consistent with deserialize and serialize.
        return new KSerializer[]{kSerializerArr[0]};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptorC);
        KSerializer[] kSerializerArr = Notifications.childSerializers;
        boolean z = true;
        Object objDecodeSerializableElement = null;
        int i = 0;
        while (z) {
            int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(pluginGeneratedSerialDescriptorC);
            // -1 ends decoding; any index other than 0 raises UnknownFieldException.
            if (iDecodeElementIndex != -1) {
                if (iDecodeElementIndex != 0) {
                    throw new UnknownFieldException(iDecodeElementIndex);
                }
                objDecodeSerializableElement = compositeDecoderBeginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptorC, 0, kSerializerArr[0], objDecodeSerializableElement);
                // Assigned rather than OR-ed because there is only one bit; if the element
                // repeats, the mask stays at 1.
                i = 1;
            } else {
                z = false;
            }
        }
        compositeDecoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
        // An empty structure reaches this point with mask 0 and a null list; the Notifications
        // constructor decides whether that is accepted.
        return new Notifications(i, (List) objDecodeSerializableElement);
    }

    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        Notifications value = (Notifications) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptorC);
        // The list is always written, using the same childSerializers entry that decoding uses.
        compositeEncoderBeginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptorC, 0, Notifications.childSerializers[0], value.notifications);
        compositeEncoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
    }
}
