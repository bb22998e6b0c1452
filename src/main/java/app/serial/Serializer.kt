package app.serial

import ipc.RemoteCall
import kotlinx.serialization.KSerializer

/** A serializer of interface references, as the companions that hand out DefaultSerializer name its type. */
interface Serializer : KSerializer<RemoteCall>
