package app.elvilio;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for MessagingStyle: user, conversationTitle, isGroupConversation and messages,
 * labelled 1 to 4 in that order.
 */
public final class MessagingStyleSerializer implements GeneratedSerializer {
    public static final MessagingStyleSerializer INSTANCE = new MessagingStyleSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        MessagingStyleSerializer messagingStyleSerializer = INSTANCE;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.MessagingStyle", messagingStyleSerializer, 4);
        // The order of addElement calls fixes indices 0 to 3, which deserialize, serialize and
        // childSerializers must all follow.
        pluginGeneratedSerialDescriptor.addElement("user", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 0));
        pluginGeneratedSerialDescriptor.addElement("conversationTitle", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 0));
        pluginGeneratedSerialDescriptor.addElement("isGroupConversation", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(3L, 0));
        pluginGeneratedSerialDescriptor.addElement("messages", false);
        pluginGeneratedSerialDescriptor.pushAnnotation(new CborLabelAnnotation(4L, 0));
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public final KSerializer[] childSerializers() {
        KSerializer[] kSerializerArr = MessagingStyle.childSerializers;
        KSerializer nullableTitle = f7.f_2.I(StringSerializer.INSTANCE);
        KSerializer messagesSerializer = kSerializerArr[3];
        // Entries follow descriptor order: user, nullable title, boolean flag, messages. The title
        // is the only nullable element.
        return new KSerializer[]{MessageUserSerializer.INSTANCE, nullableTitle, BooleanSerializer.INSTANCE, messagesSerializer};
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptorC);
        KSerializer[] kSerializerArr = MessagingStyle.childSerializers;
        // Bitmask i records presence: 1 user, 2 title, 4 group flag, 8 messages. A missing flag
        // stays false, and a missing object field stays null.
        int i = 0;
        boolean zDecodeBooleanElement = false;
        Object objDecodeSerializableElement = null;
        Object objDecodeNullableSerializableElement = null;
        Object objDecodeSerializableElement2 = null;
        boolean z = true;
        while (z) {
            // Fields may arrive in any order. Index -1 ends the loop, and any index above 3 throws
            // UnknownFieldException.
            int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(pluginGeneratedSerialDescriptorC);
            if (iDecodeElementIndex != -1) {
                if (iDecodeElementIndex != 0) {
                    if (iDecodeElementIndex != 1) {
                        if (iDecodeElementIndex != 2) {
                            if (iDecodeElementIndex != 3) {
                                throw new UnknownFieldException(iDecodeElementIndex);
                            }
                            objDecodeSerializableElement2 = compositeDecoderBeginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptorC, 3, kSerializerArr[3], objDecodeSerializableElement2);
                            i |= 8;
                        } else {
                            zDecodeBooleanElement = compositeDecoderBeginStructure.decodeBooleanElement(pluginGeneratedSerialDescriptorC, 2);
                            i |= 4;
                        }
                    } else {
                        // The title is decoded as a nullable string, so a null title is valid
                        // input.
                        objDecodeNullableSerializableElement = compositeDecoderBeginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 1, StringSerializer.INSTANCE, objDecodeNullableSerializableElement);
                        i |= 2;
                    }
                } else {
                    objDecodeSerializableElement = compositeDecoderBeginStructure.decodeSerializableElement(pluginGeneratedSerialDescriptorC, 0, MessageUserSerializer.INSTANCE, objDecodeSerializableElement);
                    i |= 1;
                }
            } else {
                z = false;
            }
        }
        compositeDecoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
        // The decoded objects are cast to MessageUser, String and List; a value of any other type
        // throws ClassCastException.
        return new MessagingStyle(i, (MessageUser) objDecodeSerializableElement, (String) objDecodeNullableSerializableElement, zDecodeBooleanElement, (List) objDecodeSerializableElement2);
    }

    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        MessagingStyle value = (MessagingStyle) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptorC = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptorC);
        // The messages serializer is the same childSerializers entry that deserialize uses.
        KSerializer[] kSerializerArr = MessagingStyle.childSerializers;
        compositeEncoderBeginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptorC, 0, MessageUserSerializer.INSTANCE, value.user);
        compositeEncoderBeginStructure.encodeNullableSerializableElement(pluginGeneratedSerialDescriptorC, 1, StringSerializer.INSTANCE, value.conversationTitle);
        compositeEncoderBeginStructure.encodeBooleanElement(pluginGeneratedSerialDescriptorC, 2, value.isGroupConversation);
        compositeEncoderBeginStructure.encodeSerializableElement(pluginGeneratedSerialDescriptorC, 3, kSerializerArr[3], value.messages);
        compositeEncoderBeginStructure.endStructure(pluginGeneratedSerialDescriptorC);
    }
}
