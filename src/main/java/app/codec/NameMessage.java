package app.codec;

import B4.l_2;
import B4.o_2;

import C4.k;

public final class NameMessage extends l_2 {


    public static final NameMessage[] EMPTY = new NameMessage[0];

    public final String name;
    public final String label;
    public final W3.e_2 type;
    public final byte[] data;
    public final k[] items;
    public final int flags;

    public NameMessage(String id, String label, W3.e_2 type, byte[] data, k[] items, int flags) {
        // The total passed to super must match c(): the same six tags and values. It is computed
        // from the parameters because the fields are not yet assigned.
        int nameField = B4.k.k(T4.d_2.a, id);
        int labelField = B4.k.j(T4.d_2.b, label);
        int dataField = B4.k.c(T4.d_2.c, data);
        int itemsField = B4.k.i(T4.d_2.d, items);
        int flagsField = B4.k.l(T4.d_2.e, flags);
        super(nameField + labelField + dataField + itemsField + flagsField + B4.k.e(T4.d_2.f, V4.a.Y(type)));

        this.name = id;
        this.label = label;
        this.type = type;
        this.data = data;
        this.items = items;
        this.flags = flags;
    }


    @Override
    public final void c(o_2 writer) {
        B4.b_2 nameFieldInfo = T4.d_2.a;
        String name = this.name;
        // A null name or label is left out of the output; the size above is taken from the same
        // values.
        if (name != null) {
            writer.X(nameFieldInfo, name);
        }
        B4.b_2 labelFieldInfo = T4.d_2.b;
        String label = this.label;
        if (label != null) {
            writer.L(labelFieldInfo, label);
        }
        writer.s(T4.d_2.c, this.data);
        writer.o(T4.d_2.d, this.items);
        writer.w(T4.d_2.e, this.flags);
        writer.d(T4.d_2.f, V4.a.Y(this.type));
    }
}
