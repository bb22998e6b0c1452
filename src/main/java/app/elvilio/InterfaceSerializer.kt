package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.full.primaryConstructor

/**
 * Encodes a RemoteCall as an interface reference. Both directions cast currentDispatcher to
 * BinderDispatcher, so it must be set on the calling thread first.
 */
open class InterfaceSerializer : KSerializer<RemoteCall> {

    /**
     * The descriptor is always the V2 one, even when serialize writes the V1 shape.
     */
    override val descriptor: SerialDescriptor
        get() = SerializableInterfaceV2.Companion.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RemoteCall) {
        // Protocol 14 and newer get the V2 record with the code. Older peers get V1, so the format
        // follows the peer's version.
        if ((currentDispatcher.get() as BinderDispatcher).protocolVersion >= 14) {
            // Protocol 14 and newer also carry the interface code
            if (value is SizedResource) {
                // A SizedResource already wraps a handle, so it is sent back as is and is not
                // registered again.
                encoder.encodeSerializableValue(SerializableInterfaceV2.Companion.serializer(), SerializableInterfaceV2(value.name, value.size(), value.code))
            } else {
                encoder.encodeSerializableValue(
                    SerializableInterfaceV2.Companion.serializer(),
                    SerializableInterfaceV2(
                        value.name,
                        (currentDispatcher.get() as BinderDispatcher).registerImpl(value),
                        value.code
                    )
                )
            }
        } else {
            // Older protocols: v1 format (no code field)
            if (value is SizedResource) {
                encoder.encodeSerializableValue(SerializableInterfaceV1.Companion.serializer(), SerializableInterfaceV1(value.name, value.size()))
            } else {
                encoder.encodeSerializableValue(
                    SerializableInterfaceV1.Companion.serializer(),
                    SerializableInterfaceV1(
                        value.name,
                        (currentDispatcher.get() as BinderDispatcher).registerImpl(value)
                    )
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): RemoteCall {
        // Decoding always reads V2, whatever the protocol version.
        val reference = decoder.decodeSerializableValue(SerializableInterfaceV2.Companion.serializer())
        val dispatcher = currentDispatcher.get() as BinderDispatcher
        // Negative handles go to objects registered locally through getImpl. Other handles become
        // proxies.
        return if (reference.handle < 0) {
            dispatcher.getImpl(reference.handle) as RemoteCall
        } else {
            val proxyClassName = "${reference.descriptor}\$Proxy"
            val handle = reference.handle
            // Under this lock, decoding the same handle twice shares one RemoteHandle and one
            // ReleaseRemoteHandle.
            val holder = synchronized(dispatcher.remoteHandles) {
                val existing = dispatcher.remoteHandles[handle]
                if (existing != null) {
                    HandleRef(existing)
                } else {
                    val created = RefCountedCallback(handle, ReleaseRemoteHandle(dispatcher, handle))
                    dispatcher.remoteHandles[handle] = created
                    HandleRef(created)
                }
            }
            val version = reference.version
            // A missing version is passed to the proxy as -1.
            val args = arrayOf<Any?>(dispatcher, holder, version ?: -1)
            // Use a registered proxy factory, else the primary constructor of the proxy class
            val factory = android.support.v4.media.session.b_2.proxyFactory(proxyClassName)
            // Without a factory, the proxy class must have a primary constructor taking
            // (Dispatcher, HandleRef, Int). The !! throws if there is none.
            val proxy = if (factory == null) {
                Class.forName(proxyClassName, false, InterfaceSerializer::class.java.classLoader)
                    .asSubclass(RemoteCall::class.java)
                    .kotlin.primaryConstructor!!.call(*args)
            } else {
                factory(args[0] as Dispatcher, args[1] as HandleRef, args[2] as Int)
            }
            proxy as RemoteCall
        }
    }

    companion object {
        // Dispatcher used by the (de)serialization running on this thread
        @JvmField
        val currentDispatcher: ThreadLocal<Dispatcher> = ThreadLocal()
    }
}
