package app.elvilio;

public final class ImageFormatCompanion {
    public final q7.a serializer() {
        // Reads the serializer from ImageFormat2.lazyValue through getValue instead of building
        // one here.
        return (q7.a) ((z5.h_2) ImageFormat2.lazyValue).getValue();
    }
}
