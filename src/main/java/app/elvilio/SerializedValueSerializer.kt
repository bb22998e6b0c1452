package app.elvilio

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * A notification's style: one of its five kinds, written as the pair (kind's serial name, value); NoneStyle
 * (SerialEntry) is a notification without a style.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(InternalSerializationApi::class)
class SerializedValueSerializer : KSerializer<SerializedValue> by SealedClassSerializer(
    "com.fennetix.elvilio.notification.NotificationStyle",
    SerializedValue::class,
    arrayOf(BigTextStyle::class, BigPictureStyle::class, InboxStyle::class, MessagingStyle::class, SerialEntry::class),
    arrayOf(
        BigTextStyleSerializer.instance, BigPictureStyleSerializer.INSTANCE, InboxStyleSerializer.INSTANCE,
        MessagingStyleSerializer.INSTANCE, NoneStyleSerializer.INSTANCE,
    ) as Array<KSerializer<out SerializedValue>>,
)
