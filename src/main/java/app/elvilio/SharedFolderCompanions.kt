package app.elvilio

import kotlinx.serialization.KSerializer

/** ISharedFolderProvider's companion: the provider travels as an interface reference. */
class DefaultCompanion private constructor() {
    fun serializer(): KSerializer<*> = ProxySerializer()

    companion object {
        @JvmField
        val INSTANCE = DefaultCompanion()
    }
}

/** ISharedFolderIterator's companion: the iterator travels as an interface reference. */
class SharedFolderIteratorCompanion private constructor() {
    fun serializer(): KSerializer<*> = ProxySerializer()

    companion object {
        @JvmField
        val INSTANCE = SharedFolderIteratorCompanion()
    }
}

/** BackupRepoMetadata's companion, handing out its shared serializer. */
class BackupRepoMetadataCompanion {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<BackupRepoMetadata> = BackupRepoMetadataSerializer.INSTANCE as KSerializer<BackupRepoMetadata>
}

/** BlobMetadata's companion, handing out its shared serializer. */
class IntentDataSerializerHolder {
    fun serializer(): KSerializer<*> = BlobMetadataSerializer.instance
}

/** The registry vbinder record types read before they file their wire name: the serializer registry. */
object SerializationRegistry {
    @JvmField
    val registry: HashMap<*, *> = SerializerRegistry.serializerCache
}

/** The same registry under the name DocumentsMetadata and CameraRequestControl read. */
object ClassRegistry {
    @JvmField
    val entries: HashMap<*, *> = SerializerRegistry.serializerCache
}
