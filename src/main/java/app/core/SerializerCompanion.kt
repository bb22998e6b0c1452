package app.core

import app.elvilio.InterfaceSerializer
import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** Companion of ipc.RemoteCall: remote objects travel as interface references. */
object SerializerCompanion {
    fun serializer(): KSerializer<RemoteCall> = InterfaceSerializer()
}
