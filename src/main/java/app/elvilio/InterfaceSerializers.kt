package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

// Serializers of interfaces the device and the phone hand each other: each travels as an interface reference
// (InterfaceSerializer), under the name its interface's annotation or companion gives it.

/** The serializer SerializerCompanion7 and SerializerCompanionTwo hand out. */
class DefaultSerializer : InterfaceSerializer(), app.serial.Serializer

/** Registrable's serializer (SerializerHolder10 hands it out). */
class RegistrableSerializer : KSerializer<RemoteCall> by InterfaceSerializer()

/** The serializer SerializerSingletonA, B (the backup service's companion) and C hand out. */
class LazyImplBase2 : KSerializer<RemoteCall> by InterfaceSerializer()

/**
 * The notification image type (com.fennetix.elvilio.notification.ImageType, whose one value, png, is ImageFormat2's)
 * as SerializerHolder9 reads its serializer: made once, on first use (ValueProvider's kind 1).
 */
object SerializableItem {
    @JvmField
    val lazySerializer: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, ValueProvider(1))
}
