package app.elvilio;

import java.util.List;

// Descriptor of a two-element (type, value) polymorphic structure; kind selects the serial names.
public final class PolymorphicDescriptor implements u7.g_2 {
    public final int kind;

    public PolymorphicDescriptor(int kind) {
        this.kind = kind;
    }

    /**
     * Returns 0 for "type", 1 for "value" and -3 for any other name, the same for every kind.
     */
    @Override
    public final int a(String name) {
        switch (this.kind) {
            case 0:
                P5.i_2.e(name, "name");
                return name.equals("type") ? 0 : name.equals("value") ? 1 : -3;
            default:
                P5.i_2.e(name, "name");
                return name.equals("type") ? 0 : name.equals("value") ? 1 : -3;
        }
    }

    @Override
    public final f0.j b() {
        switch (this.kind) {
            case 0:
                return u7.k.c;
            default:
                return u7.k.c;
        }
    }

    /**
     * kind 0 is named "ParamPolymorphic"; every other kind value is named "EnumeratedPolymorphic".
     */
    @Override
    public final String c() {
        switch (this.kind) {
            case 0:
                return "ParamPolymorphic";
            default:
                return "EnumeratedPolymorphic";
        }
    }

    /**
     * Always two elements, matching the indices 0 and 1 that a and g accept.
     */
    @Override
    public final int d() {
        switch (this.kind) {
            case 0:
                return 2;
            default:
                return 2;
        }
    }

    /**
     * Only indices 0 and 1 are valid; anything else throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final String g(int index) {
        switch (this.kind) {
            case 0:
                if (index == 0) {
                    return "type";
                }
                if (index == 1) {
                    return "value";
                }
                throw new ArrayIndexOutOfBoundsException();
            default:
                if (index == 0) {
                    return "type";
                }
                if (index == 1) {
                    return "value";
                }
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public final List j(int index) {
        switch (this.kind) {
            case 0:
                return A5.y_2.g;
            default:
                return A5.y_2.g;
        }
    }

    /**
     * Index 0 is the type token and index 1 the value, with a different pair for kind 0 than for
     * other kinds. The value descriptor is built anew on each call.
     */
    @Override
    public final u7.g_2 k(int index) {
        switch (this.kind) {
            case 0:
                if (index == 0) {
                    return w7.i0_2.b;
                }
                if (index == 1) {
                    return f0.d_2.g("ParamValuePolymorphic", u7.i_2.c, new u7.g_2[0]);
                }
                throw new ArrayIndexOutOfBoundsException();
            default:
                if (index == 0) {
                    return w7.F_2.b;
                }
                if (index == 1) {
                    return f0.d_2.g("ValuePolymorphic", u7.i_2.c, new u7.g_2[0]);
                }
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public final boolean l(int index) {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
