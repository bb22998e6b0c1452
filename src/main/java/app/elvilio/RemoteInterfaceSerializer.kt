package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** The serializer the remote interfaces name (ClipboardCtrl among them): the object travels as an interface reference. */
class RemoteInterfaceSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
