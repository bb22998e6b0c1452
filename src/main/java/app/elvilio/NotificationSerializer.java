/*
 * Converts Notification2 values to and from a structured format using one shared descriptor of 14
 * indexed elements. deserialize reads elements in whatever order the decoder reports, records each
 * index in a bitmask and passes that mask to Notification2's constructor. serialize writes the
 * elements in index order and skips schemaVersion only when it holds its default. The static block
 * builds the descriptor and gives each element a CborLabelAnnotation, and childSerializers lists
 * the per-element serializers in the same index order that both methods use.
 */
package app.elvilio;

import java.util.List;

import P5.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class NotificationSerializer implements GeneratedSerializer {
    public static final NotificationSerializer INSTANCE;
    /**
     * Built once in the static block below; its element names, indices and labels must stay in
     * step with the index switches in deserialize and serialize.
     */
    public static final PluginGeneratedSerialDescriptor descriptor;

    /**
     * Opens a structure, then loops on decodeElementIndex until it returns -1, so elements may
     * arrive in any order or be absent. endStructure is called only after the loop ends. Values
     * that never arrive keep their null, zero or false starting values, and the seen mask records
     * which ones were read.
     */
    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.e(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        KSerializer[] serializers = Notification2.childSerializers;
        String groupKey = null;
        Interaction interaction = null;
        List actions = null;
        SerializedValue style = null;
        String schemaVersion = null;
        String notificationId = null;
        String packageName = null;
        String appName = null;
        Metadata metadata = null;
        long postTime = 0L;
        // Bit n is set when element n is read. Reading all 14 gives 0x3FFF (16383), while a
        // message without schemaVersion leaves bit 0 clear and gives 16382.
        int seen = 0;
        boolean reading = true;
        boolean isOngoing = false;
        boolean isGroupSummary = false;
        DisplayContent display = null;
        Icons icons = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            switch (index) {
                // -1 means no more elements; continue re-tests the loop condition, which is now
                // false.
                case -1:
                    reading = false;
                    continue;
                case 0:
                    schemaVersion = input.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    notificationId = input.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    packageName = input.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    appName = input.decodeStringElement(serialDescriptor, 3);
                    seen |= 8;
                    break;
                case 4:
                    postTime = input.decodeLongElement(serialDescriptor, 4);
                    seen |= 16;
                    break;
                case 5:
                    isOngoing = input.decodeBooleanElement(serialDescriptor, 5);
                    seen |= 32;
                    break;
                case 6:
                    isGroupSummary = input.decodeBooleanElement(serialDescriptor, 6);
                    seen |= 64;
                    break;
                case 7:
                    // groupKey (7) and actions (11) are the only elements decoded as nullable,
                    // matching the wrapped serializers at those indices in childSerializers. Each
                    // decode call receives the previous local value, so a repeated index passes
                    // its earlier result back in.
                    groupKey = (String) input.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, groupKey);
                    seen |= 128;
                    break;
                case 8:
                    display = (DisplayContent) input.decodeSerializableElement(serialDescriptor, 8, DisplayContentSerializer.INSTANCE, display);
                    seen |= 256;
                    break;
                case 9:
                    icons = (Icons) input.decodeSerializableElement(serialDescriptor, 9, NotificationIconsSerializer.INSTANCE, icons);
                    seen |= 512;
                    break;
                case 10:
                    // style and actions use the serializers stored in
                    // Notification2.childSerializers at indices 10 and 11 rather than fixed
                    // singletons.
                    style = (SerializedValue) input.decodeSerializableElement(serialDescriptor, 10, serializers[10], style);
                    seen |= 1024;
                    break;
                case 11:
                    actions = (List) input.decodeNullableSerializableElement(serialDescriptor, 11, serializers[11], actions);
                    seen |= 2048;
                    break;
                case 12:
                    interaction = (Interaction) input.decodeSerializableElement(serialDescriptor, 12, InteractionSerializer.INSTANCE, interaction);
                    seen |= 4096;
                    break;
                case 13:
                    metadata = (Metadata) input.decodeSerializableElement(serialDescriptor, 13, MetadataSerializer.INSTANCE, metadata);
                    seen |= 8192;
                    break;
                // Any index outside 0 to 13 is rejected instead of skipped.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        // The argument order follows the element indices, with the seen mask first, the same shape
        // as the DisplayContent constructor.
        return new Notification2(seen, schemaVersion, notificationId, packageName, appName, postTime, isOngoing, isGroupSummary, groupKey, display, icons, style, actions, interaction, metadata);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Writes every element in index order. All elements but schemaVersion are written
     * unconditionally, and the nullable writes at 7 and 11 mirror the nullable reads in
     * deserialize.
     */
    @Override
    public final void serialize(kotlinx.serialization.encoding.Encoder encoder, Object obj) {
        Notification2 notification = (Notification2) obj;
        Intrinsics.e(encoder, "encoder");
        Intrinsics.e(notification, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        KSerializer[] serializers = Notification2.childSerializers;
        // schemaVersion is optional in the descriptor and is omitted when it equals "1.0", unless
        // the encoder asks for defaults. With defaults off, "1.0" writes nothing, while "1.1" is
        // always written.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || !Intrinsics.areEqual(notification.schemaVersion, "1.0")) {
            output.encodeStringElement(serialDescriptor, 0, notification.schemaVersion);
        }
        output.encodeStringElement(serialDescriptor, 1, notification.notificationId);
        output.encodeStringElement(serialDescriptor, 2, notification.packageName);
        output.encodeStringElement(serialDescriptor, 3, notification.appName);
        output.encodeLongElement(serialDescriptor, 4, notification.postTime);
        output.encodeBooleanElement(serialDescriptor, 5, notification.isOngoing);
        output.encodeBooleanElement(serialDescriptor, 6, notification.isGroupSummary);
        output.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, notification.groupKey);
        output.encodeSerializableElement(serialDescriptor, 8, DisplayContentSerializer.INSTANCE, notification.display);
        output.encodeSerializableElement(serialDescriptor, 9, NotificationIconsSerializer.INSTANCE, notification.icons);
        output.encodeSerializableElement(serialDescriptor, 10, serializers[10], notification.style);
        output.encodeNullableSerializableElement(serialDescriptor, 11, serializers[11], notification.actions);
        output.encodeSerializableElement(serialDescriptor, 12, InteractionSerializer.INSTANCE, notification.interaction);
        output.encodeSerializableElement(serialDescriptor, 13, MetadataSerializer.INSTANCE, notification.metadata);
        output.endStructure(serialDescriptor);
    }

    static {
        // The instance is created first because the descriptor constructor takes it as its
        // serializer.
        NotificationSerializer notificationSerializer = new NotificationSerializer();
        INSTANCE = notificationSerializer;
        // Declares 14 elements; only schemaVersion is added as optional, matching the single
        // conditional write in serialize.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.Notification", notificationSerializer, 14);
        serialDescriptor.addElement("schemaVersion", true);
        // Each pushAnnotation attaches to the element added just before it, so element n carries
        // label n + 1: schemaVersion gets 1 and metadata gets 14.
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(1L, 0));
        serialDescriptor.addElement("notificationId", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(2L, 0));
        serialDescriptor.addElement("packageName", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(3L, 0));
        serialDescriptor.addElement("appName", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(4L, 0));
        serialDescriptor.addElement("postTime", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(5L, 0));
        serialDescriptor.addElement("isOngoing", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(6L, 0));
        serialDescriptor.addElement("isGroupSummary", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(7L, 0));
        serialDescriptor.addElement("groupKey", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(8L, 0));
        serialDescriptor.addElement("display", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(9L, 0));
        serialDescriptor.addElement("icons", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(10L, 0));
        serialDescriptor.addElement("style", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(11L, 0));
        serialDescriptor.addElement("actions", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(12L, 0));
        serialDescriptor.addElement("interaction", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(13L, 0));
        serialDescriptor.addElement("metadata", false);
        serialDescriptor.pushAnnotation(new CborLabelAnnotation(14L, 0));
        descriptor = serialDescriptor;
    }

    /**
     * Returns a fresh array on each call, ordered by element index; the string, long and boolean
     * fields use the library's primitive serializers.
     */
    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = Notification2.childSerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Elements 7 and 11 go through f7.f_2.I; these are the same indices that are decoded and
        // encoded with the nullable element calls.
        KSerializer nullableGroupKey = f7.f_2.I(stringSerializer);
        KSerializer styleSerializer = serializers[10];
        KSerializer nullableActions = f7.f_2.I(serializers[11]);
        KSerializer[] result = new KSerializer[14];
        result[0] = stringSerializer;
        result[1] = stringSerializer;
        result[2] = stringSerializer;
        result[3] = stringSerializer;
        result[4] = LongSerializer.INSTANCE;
        result[5] = BooleanSerializer.INSTANCE;
        result[6] = BooleanSerializer.INSTANCE;
        result[7] = nullableGroupKey;
        result[8] = DisplayContentSerializer.INSTANCE;
        result[9] = NotificationIconsSerializer.INSTANCE;
        result[10] = styleSerializer;
        result[11] = nullableActions;
        result[12] = InteractionSerializer.INSTANCE;
        result[13] = MetadataSerializer.INSTANCE;
        return result;
    }
}
