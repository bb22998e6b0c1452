package app.elvilio;

import java.util.List;

import P5.Intrinsics;
import q7.KSerializer;
import q7.UnknownFieldException;
import u7.SerialDescriptor;
import v7.CompositeDecoder;
import v7.Decoder;
import w7.BooleanSerializer;
import w7.GeneratedSerializer;
import w7.LongSerializer;
import w7.PluginGeneratedSerialDescriptor;
import w7.StringSerializer;

public final class NotificationSerializer implements GeneratedSerializer {
    public static final NotificationSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    /**
     * Elements are read in any order until index -1. An index outside 0 to 13 throws
     * UnknownFieldException. A field never read keeps null, 0 or false.
     */
    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.e(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.a(serialDescriptor);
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
        // One bit per element index, 1 shifted left by the index. postTime at index 4 sets 16 and
        // metadata at 13 sets 8192. The mask is passed to Notification2 together with the values.
        int seen = 0;
        boolean reading = true;
        boolean isOngoing = false;
        boolean isGroupSummary = false;
        DisplayContent display = null;
        Icons icons = null;
        while (reading) {
            int index = input.C(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    continue;
                case 0:
                    schemaVersion = input.m(serialDescriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    notificationId = input.m(serialDescriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    packageName = input.m(serialDescriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    appName = input.m(serialDescriptor, 3);
                    seen |= 8;
                    break;
                case 4:
                    postTime = input.r(serialDescriptor, 4);
                    seen |= 16;
                    break;
                case 5:
                    isOngoing = input.k(serialDescriptor, 5);
                    seen |= 32;
                    break;
                case 6:
                    isGroupSummary = input.k(serialDescriptor, 6);
                    seen |= 64;
                    break;
                case 7:
                    // groupKey and actions, at 7 and 11, use a different read call from the other
                    // objects. This matches the wrapped serializers built for them in
                    // childSerializers.
                    groupKey = (String) input.b(serialDescriptor, 7, StringSerializer.a, groupKey);
                    seen |= 128;
                    break;
                case 8:
                    display = (DisplayContent) input.z(serialDescriptor, 8, DisplayContentSerializer.INSTANCE, display);
                    seen |= 256;
                    break;
                case 9:
                    icons = (Icons) input.z(serialDescriptor, 9, NotificationIconsSerializer.INSTANCE, icons);
                    seen |= 512;
                    break;
                case 10:
                    style = (SerializedValue) input.z(serialDescriptor, 10, serializers[10], style);
                    seen |= 1024;
                    break;
                case 11:
                    actions = (List) input.b(serialDescriptor, 11, serializers[11], actions);
                    seen |= 2048;
                    break;
                case 12:
                    interaction = (Interaction) input.z(serialDescriptor, 12, InteractionSerializer.INSTANCE_SERIALIZER, interaction);
                    seen |= 4096;
                    break;
                case 13:
                    metadata = (Metadata) input.z(serialDescriptor, 13, MetadataSerializer.instance, metadata);
                    seen |= 8192;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        input.w(serialDescriptor);
        // After the mask, the arguments follow element index order 0 to 13.
        return new Notification2(seen, schemaVersion, notificationId, packageName, appName, postTime, isOngoing, isGroupSummary, groupKey, display, icons, style, actions, interaction, metadata);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(f7.f_2 encoder, Object obj) {
        Notification2 notification = (Notification2) obj;
        Intrinsics.e(encoder, "encoder");
        Intrinsics.e(notification, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        f7.f_2 output = encoder.d(serialDescriptor);
        KSerializer[] serializers = Notification2.childSerializers;
        // schemaVersion is left out when it equals "1.0", unless output.U returns true. Every
        // other element is always written.
        if (output.U(serialDescriptor) || !Intrinsics.a(notification.schemaVersion, "1.0")) {
            output.E(serialDescriptor, 0, notification.schemaVersion);
        }
        output.E(serialDescriptor, 1, notification.notificationId);
        output.E(serialDescriptor, 2, notification.packageName);
        output.E(serialDescriptor, 3, notification.appName);
        output.x(serialDescriptor, 4, notification.postTime);
        output.j(serialDescriptor, 5, notification.isOngoing);
        output.j(serialDescriptor, 6, notification.isGroupSummary);
        // Indices 7 and 11 are written through z rather than A, in step with the read side and
        // with childSerializers.
        output.z(serialDescriptor, 7, StringSerializer.a, notification.groupKey);
        output.A(serialDescriptor, 8, DisplayContentSerializer.INSTANCE, notification.display);
        output.A(serialDescriptor, 9, NotificationIconsSerializer.INSTANCE, notification.icons);
        output.A(serialDescriptor, 10, serializers[10], notification.style);
        output.z(serialDescriptor, 11, serializers[11], notification.actions);
        output.A(serialDescriptor, 12, InteractionSerializer.INSTANCE_SERIALIZER, notification.interaction);
        output.A(serialDescriptor, 13, MetadataSerializer.instance, notification.metadata);
        output.F(serialDescriptor);
    }

    static {
        // INSTANCE is built first because the descriptor takes it as an argument.
        NotificationSerializer notificationSerializer = new NotificationSerializer();
        INSTANCE = notificationSerializer;
        // The 14 element names and their order must agree with the index switches in deserialize,
        // serialize and childSerializers.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.fennetix.elvilio.notification.Notification", notificationSerializer, 14);
        // Only schemaVersion passes true, and it is the only element serialize may leave out. Each
        // element is followed by a CborLabelAnnotation numbered index plus 1, so schemaVersion
        // gets 1 and metadata gets 14.
        serialDescriptor.m("schemaVersion", true);
        serialDescriptor.n(new CborLabelAnnotation(1L, 0));
        serialDescriptor.m("notificationId", false);
        serialDescriptor.n(new CborLabelAnnotation(2L, 0));
        serialDescriptor.m("packageName", false);
        serialDescriptor.n(new CborLabelAnnotation(3L, 0));
        serialDescriptor.m("appName", false);
        serialDescriptor.n(new CborLabelAnnotation(4L, 0));
        serialDescriptor.m("postTime", false);
        serialDescriptor.n(new CborLabelAnnotation(5L, 0));
        serialDescriptor.m("isOngoing", false);
        serialDescriptor.n(new CborLabelAnnotation(6L, 0));
        serialDescriptor.m("isGroupSummary", false);
        serialDescriptor.n(new CborLabelAnnotation(7L, 0));
        serialDescriptor.m("groupKey", false);
        serialDescriptor.n(new CborLabelAnnotation(8L, 0));
        serialDescriptor.m("display", false);
        serialDescriptor.n(new CborLabelAnnotation(9L, 0));
        serialDescriptor.m("icons", false);
        serialDescriptor.n(new CborLabelAnnotation(10L, 0));
        serialDescriptor.m("style", false);
        serialDescriptor.n(new CborLabelAnnotation(11L, 0));
        serialDescriptor.m("actions", false);
        serialDescriptor.n(new CborLabelAnnotation(12L, 0));
        serialDescriptor.m("interaction", false);
        serialDescriptor.n(new CborLabelAnnotation(13L, 0));
        serialDescriptor.m("metadata", false);
        serialDescriptor.n(new CborLabelAnnotation(14L, 0));
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = Notification2.childSerializers;
        StringSerializer stringSerializer = StringSerializer.a;
        KSerializer nullableGroupKey = f7.f_2.I(stringSerializer);
        // style uses its shared serializer unchanged. Only groupKey and actions are wrapped by
        // f7.f_2.I.
        KSerializer styleSerializer = serializers[10];
        KSerializer nullableActions = f7.f_2.I(serializers[11]);
        // Array positions are element indices: 4 is the long postTime, and 5 and 6 are the
        // booleans.
        KSerializer[] result = new KSerializer[14];
        result[0] = stringSerializer;
        result[1] = stringSerializer;
        result[2] = stringSerializer;
        result[3] = stringSerializer;
        result[4] = LongSerializer.a;
        result[5] = BooleanSerializer.a;
        result[6] = BooleanSerializer.a;
        result[7] = nullableGroupKey;
        result[8] = DisplayContentSerializer.INSTANCE;
        result[9] = NotificationIconsSerializer.INSTANCE;
        result[10] = styleSerializer;
        result[11] = nullableActions;
        result[12] = InteractionSerializer.INSTANCE_SERIALIZER;
        result[13] = MetadataSerializer.instance;
        return result;
    }
}
