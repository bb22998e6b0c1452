/*
 * Each serializer() reads its serializer class's INSTANCE and casts it to KSerializer of the
 * record type. The file-wide UNCHECKED_CAST suppression covers these casts, and the holders keep
 * no state.
 */
@file:Suppress("UNCHECKED_CAST")

package app.elvilio

import kotlinx.serialization.KSerializer

// The static Companion holders of the vbinder records: each hands out its record's shared serializer.

class SerializerHolder1 {
    /**
     * Nothing is built per call, so repeated calls on any holder return that one INSTANCE object.
     */
    fun serializer(): KSerializer<BinderCallRequest> = BinderCallRequestSerializer.INSTANCE as KSerializer<BinderCallRequest>
}

class ConfigSerializerHolder {
    fun serializer(): KSerializer<SerializableInterfaceV2> =
        SerializableInterfaceV2Serializer.INSTANCE as KSerializer<SerializableInterfaceV2>
}

class SerializableInterfaceV1Companion {
    fun serializer(): KSerializer<SerializableInterfaceV1> =
        SerializableInterfaceV1Serializer.INSTANCE as KSerializer<SerializableInterfaceV1>
}

class SerializableExceptionCompanion {
    fun serializer(): KSerializer<SerializableException> =
        SerializableExceptionSerializer.INSTANCE as KSerializer<SerializableException>
}
