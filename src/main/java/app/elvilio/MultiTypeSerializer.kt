/*
 * Writes any vbinder value as a two-field structure: a type name, then the value encoded with the
 * serializer that name selects. typeOf maps a value to its name, and serializerOf maps a name back
 * to a serializer. Both fall back to b_2's registry maps, read under the lock of
 * b_2.proxyFactories, for types outside the built-in list. With kind 1 the registry is not used: a
 * throwable becomes a SerializableException holding its class name, message and stack, and on
 * reading it comes back as a RemoteException. Lists encode each element through a kind-0
 * serializer.
 */
package app.elvilio

import android.support.v4.media.session.b_2
import ipc.RemoteCall
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * A vbinder value of any type, written as the pair (type name, value): kind 2 the parameters and results
 * of calls ("ParamValuePolymorphic"), kind 1 a thrown exception (as SerializableException), kind 0 any
 * other value ("ValuePolymorphic"). Type names are the Kotlin names of the basic types, "interface" for a
 * remote object reference, and the names classes registered under through b_2.e.
 */
class MultiTypeSerializer(private val kind: Int) : KSerializer<Any> {

    /**
     * Any kind other than 1 or 2 gets the "ValuePolymorphic" name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        if (kind == 2) "ParamValuePolymorphic" else if (kind == 1) "ExceptionPolymorphic" else "ValuePolymorphic"
    ) {
        element("type", String.serializer().descriptor)
        // The value element has only an empty placeholder descriptor, because its real serializer
        // is chosen anew for each value.
        element("value", buildClassSerialDescriptor("Any").let { it })
    }

    override fun serialize(encoder: Encoder, value: Any) {
        // With kind 1 the type name is always "exception", whatever the throwable's class. The
        // value must be a Throwable, or the cast below fails.
        val (name, serializer) = if (kind == 1) {
            "exception" to SerializableException.Companion.serializer() as KSerializer<Any>
        } else {
            typeOf(value)
        }
        val encoded = if (kind == 1) toSerializable(value as Throwable) else value
        // The name goes first, because deserialize needs it before it can pick the value's
        // serializer.
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, name)
            encodeSerializableElement(descriptor, 1, serializer, encoded)
        }
    }

    override fun deserialize(decoder: Decoder): Any = decoder.decodeStructure(descriptor) {
        var name: String? = null
        var value: Any? = null
        while (true) {
            // Decoding ("kotlin.Int", 5): index 0 stores the name, then index 1 selects the Int
            // serializer and yields 5. If the value comes before its name, the read throws.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> name = decodeStringElement(descriptor, 0)
                1 -> {
                    val type = name ?: throw IllegalArgumentException("Cannot read polymorphic value before its type token")
                    // With kind 1 the stored name is read but never used.
                    val serializer = if (kind == 1) SerializableException.Companion.serializer() as KSerializer<Any> else serializerOf(type)
                    value = decodeSerializableElement(descriptor, 1, serializer)
                }
                else -> throw IllegalArgumentException("Invalid index $index in polymorphic deserialization")
            }
        }
        // A structure without a value element fails here instead of returning null.
        val result = value ?: throw IllegalArgumentException("Polymorphic value has not been read")
        if (kind == 1) fromSerializable(result as SerializableException) else result
    }

    @Suppress("UNCHECKED_CAST")
    private fun typeOf(value: Any): Pair<String, KSerializer<Any>> {
        // The checks run in order, so an object that is a RemoteCall is always sent as
        // "interface", even when its class is also registered. Any other unregistered class, such
        // as Short or Char, throws.
        val name = when (value) {
            is RemoteCall -> "interface"
            is Boolean -> "kotlin.Boolean"
            is Int -> "kotlin.Int"
            is Long -> "kotlin.Long"
            is Float -> "kotlin.Float"
            is Double -> "kotlin.Double"
            is String -> "kotlin.String"
            is ByteArray -> "kotlin.ByteArray"
            is List<*> -> "kotlin.collections.List"
            else -> synchronized(b_2.proxyFactories) { b_2.namesByClass[value.javaClass] }
                ?: throw IllegalArgumentException("Unregistered vbinder type ${value.javaClass.name}")
        }
        // The name is resolved again through serializerOf, so a class listed in namesByClass but
        // missing from serializersByName throws here.
        return name to serializerOf(name)
    }

    @Suppress("UNCHECKED_CAST")
    private fun serializerOf(name: String): KSerializer<Any> = when (name) {
        "interface" -> InterfaceSerializer()
        "kotlin.Boolean" -> Boolean.serializer()
        "kotlin.Int" -> Int.serializer()
        "kotlin.Long" -> Long.serializer()
        "kotlin.Float" -> Float.serializer()
        "kotlin.Double" -> Double.serializer()
        "kotlin.String" -> String.serializer()
        "kotlin.ByteArray" -> ByteArraySerializer()
        "kotlin.collections.List" -> ListSerializer(MultiTypeSerializer(0))
        else -> synchronized(b_2.proxyFactories) { b_2.serializersByName[name] }
            ?: throw IllegalArgumentException("Unknown vbinder type $name")
    } as KSerializer<Any>

    /**
     * Each stack frame keeps its file, class, method and line number; the message may be null.
     */
    private fun toSerializable(error: Throwable): SerializableException {
        val stack = ArrayList<SerializableStackTraceElement>()
        for (frame in error.stackTrace) {
            stack.add(SerializableStackTraceElement(frame.fileName, frame.className, frame.methodName, frame.lineNumber))
        }
        return SerializableException(error.javaClass.name, error.message, stack)
    }

    /** A remote failure, as an exception of this side carrying the remote class, message and stack. */
    private fun fromSerializable(remote: SerializableException): Exception {
        // The remote class "java.lang.IllegalStateException" with the message "No object -3" gives
        // the message "java.lang.IllegalStateException: No object -3"; a null message shows as
        // "null".
        val error = RemoteException(remote.exceptionClass, remote.exceptionMessage)
        // The device's frames replace the local exception's own stack. StackTraceElement takes
        // class, method, file and line, in a different order from the serializable frame.
        error.stackTrace = (remote.exceptionStack as List<*>).map {
            val frame = it as SerializableStackTraceElement
            StackTraceElement(frame.className, frame.methodName, frame.fileName, frame.lineNumber)
        }.toTypedArray()
        return error
    }

    /** A failure thrown on the device. */
    class RemoteException(val remoteClass: String, message: String?) : Exception("$remoteClass: $message")
}
