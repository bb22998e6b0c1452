package app.elvilio

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/**
 * The serializer CameraDebugArtifactsConfigCompanion and NetworkConfigCompanion hand out, a new one on each call:
 * the object travels as an interface reference, as for the other remote interfaces' companions.
 */
class ConfigSerializer : KSerializer<RemoteCall> by InterfaceSerializer()
