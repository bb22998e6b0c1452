package app.elvilio;

/** ArchiveFormat's companion: its enum serializer ("tar", "tar_zlib", "tar_zstd"), built once on first use. */
public final class SerializerHolder2 {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ((kotlin.Lazy) ArchiveFormat.$cachedSerializer$delegate).getValue();
    }
}
