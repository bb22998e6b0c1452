package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** The serializer GnssServiceInterface names: the device's gnssService travels as an interface reference. */
class GnssServiceSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
