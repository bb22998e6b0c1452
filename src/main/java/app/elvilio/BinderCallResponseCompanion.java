package app.elvilio;

public final class BinderCallResponseCompanion {
    public final q7.a serializer() {
        // Returns the shared BinderCallResponseSerializer singleton; nothing is created per call.
        return BinderCallResponseSerializer.INSTANCE;
    }
}
