package app.elvilio;

public final class ResponseSerializerHolder2 {
    public final q7.a serializer() {
        return BlobsMetadataSerializer.INSTANCE;
    }
}
