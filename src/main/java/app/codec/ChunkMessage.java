package app.codec;

import B4.l_2;
import B4.o_2;

import C4.k;

public final class ChunkMessage extends l_2 {


    public static final ChunkMessage[] EMPTY = new ChunkMessage[0];

    public final long id;
    public final byte[] payload;
    public final k[] chunks;
    public final int count;

    public ChunkMessage(long id, byte[] data, k[] chunkData, int count) {
        // The size passed to super is built from the parameters because no field is assigned yet.
        // It must cover exactly the four fields c() writes, with the same tags.
        int idField = B4.k.f(T4.c_2.a, id);
        int payloadField = B4.k.c(T4.c_2.b, data);
        int chunksField = B4.k.i(T4.c_2.c, chunkData);
        super(idField + payloadField + chunksField + B4.k.l(T4.c_2.d, count));
        this.id = id;
        this.payload = data;
        this.chunks = chunkData;
        this.count = count;
    }

    @Override
    public final void c(o_2 writer) {
        writer.f(T4.c_2.a, this.id);
        writer.s(T4.c_2.b, this.payload);
        writer.o(T4.c_2.c, this.chunks);
        writer.w(T4.c_2.d, this.count);
    }
}
