package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** The serializer the remote service interfaces name: a service travels as an interface reference. */
class RemoteServiceSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
