package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** The serializer GeoCtrl names: the control object travels as an interface reference. */
class GeoCtrlSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
