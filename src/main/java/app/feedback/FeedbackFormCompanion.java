/*
 * Hands out the single FeedbackFormSerializer instance for FeedbackForm.
 */
package app.feedback;

import kotlinx.serialization.KSerializer;

public final class FeedbackFormCompanion {
    public final KSerializer serializer() {
        return FeedbackFormSerializer.INSTANCE;
    }
}
