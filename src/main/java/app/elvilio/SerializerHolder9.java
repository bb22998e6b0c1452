package app.elvilio;

public final class SerializerHolder9 {
    /**
     * Each call reads SerializableItem.lazySerializer and casts its value to q7.a.
     */
    public final q7.a serializer() {
        return (q7.a) ((z5.h_2) SerializableItem.lazySerializer).getValue();
    }
}
