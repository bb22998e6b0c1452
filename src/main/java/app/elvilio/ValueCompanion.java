package app.elvilio;

public final class ValueCompanion {
    /**
     * Builds a new ValueSerializer on every call.
     */
    public final q7.a serializer() {
        return new ValueSerializer();
    }
}
