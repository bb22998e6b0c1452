package app.codec;

import B4.l_2;
import B4.o_2;

import C4.k;

public final class RecordMessage extends l_2 {

    public static final byte[] EMPTY_BYTES = new byte[0];

    public final String name;
    public final String title;

    public final byte[] key;
    public final String alias;

    public final byte[] token;


    public final B4.a algorithm;

    public final long createdAt;
    public final long expiresAt;
    public final k[] extras;

    public final int level;
    public final ChunkMessage[] chunks;

    public final int count;
    public final NameMessage[] entries;

    public final int version;

    public final RequestKey status;
    public final W3.e_2 kind;


    /**
     * Parameter names differ from field names: data becomes key, chunkData becomes token, version
     * becomes level and verItem becomes version. This pairing must hold.
     */
    public RecordMessage(String id, String title, byte[] data, String alias, byte[] chunkData, B4.a enumInfo,
                         long date, long date2, k[] items, int version,
                         ChunkMessage[] chunks, int count, NameMessage[] nameValues, int verItem, RequestKey requestKey,
                         W3.e_2 type) {
        // Each size term matches one write in c() by tag. Adding or removing a field means
        // changing both this sum and c().
        int str1 = B4.k.k(T4.f_2.a, id);
        int conditionalA = B4.k.j(T4.f_2.b, title);
        int conditionalB = B4.k.c(T4.f_2.c, data);
        int str2 = B4.k.j(T4.f_2.d, alias);
        int conditionalC = B4.k.c(T4.f_2.f, chunkData);
        int reqKey = B4.k.d(T4.f_2.g, enumInfo);


        int reqDate = B4.k.f(T4.f_2.h, date);
        int reqDate2 = B4.k.f(T4.f_2.i, date2);
        int reqItems = B4.k.i(T4.f_2.j, items);
        int reqVer = B4.k.l(T4.f_2.k, version);
        int reqChunks = B4.k.i(T4.f_2.l, chunks);
        int reqCount = B4.k.l(T4.f_2.m, count);

        int reqEntries = B4.k.i(T4.f_2.n, nameValues);
        int reqVerItem = B4.k.l(T4.f_2.o, verItem);

        int reqRequestKey = B4.k.g(T4.f_2.p, requestKey);
        super(str1 + conditionalA + conditionalB + str2 + conditionalC + reqKey + reqDate + reqDate2 + reqItems + reqVer +
                reqChunks + reqCount + reqEntries + reqVerItem + reqRequestKey + B4.k.e(T4.f_2.e, V4.a.Y(type)));

        this.name = id;
        this.title = title;
        this.key = data;
        this.alias = alias;
        this.token = chunkData;
        this.algorithm = enumInfo;
        this.createdAt = date;
        this.expiresAt = date2;
        this.extras = items;
        this.level = version;
        this.chunks = chunks;
        this.count = count;
        this.entries = nameValues;
        this.version = verItem;
        this.status = requestKey;
        this.kind = type;
    }

    /**
     * Ordinals 0 to 4 map to T4.e_2.b through f in turn; for example, ordinal 2 gives d. Any other
     * ordinal gives a. Reordering the W3.k constants changes the output.
     */
    public static B4.a toAlgorithm(W3.k service) {
        int ordinal = service.ordinal();
        return ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? T4.e_2.a : T4.e_2.f : T4.e_2.e : T4.e_2.d : T4.e_2.c : T4.e_2.b;
    }

    /**
     * Fields go out in tag order except e, which is written last; mode 3 in MessageAdapter uses
     * the same order.
     */
    @Override
    public final void c(o_2 writer) {
        B4.b_2 nameFieldInfo = T4.f_2.a;
        // A null name, title or alias is omitted, while the key and token byte arrays are always
        // written.
        if (this.name != null) {
            writer.X(nameFieldInfo, this.name);
        }
        B4.b_2 titleFieldInfo = T4.f_2.b;
        if (this.title != null) {
            writer.L(titleFieldInfo, this.title);
        }
        writer.s(T4.f_2.c, this.key);
        B4.b_2 aliasFieldInfo = T4.f_2.d;
        if (this.alias != null) {
            writer.L(aliasFieldInfo, this.alias);
        }
        writer.s(T4.f_2.f, this.token);
        writer.b(T4.f_2.g, this.algorithm);
        writer.f(T4.f_2.h, this.createdAt);
        writer.f(T4.f_2.i, this.expiresAt);
        writer.o(T4.f_2.j, this.extras);
        writer.w(T4.f_2.k, this.level);
        writer.o(T4.f_2.l, this.chunks);
        writer.w(T4.f_2.m, this.count);
        writer.o(T4.f_2.n, this.entries);
        writer.w(T4.f_2.o, this.version);
        writer.j(T4.f_2.p, this.status);
        writer.d(T4.f_2.e, V4.a.Y(this.kind));
    }
}
