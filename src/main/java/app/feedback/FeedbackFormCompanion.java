package app.feedback;

/**
 * The serializer entry point. It always returns the one shared FeedbackFormSerializer.
 */
public final class FeedbackFormCompanion {
    public final q7.a serializer() {
        return FeedbackFormSerializer.INSTANCE;
    }
}
