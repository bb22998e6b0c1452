/*
 * Names the two feedback kinds, which FeedbackForm serializes as ISSUE or SUGGEST.
 */
package app.feedback;

public enum FeedbackType {
    ISSUE,
    SUGGEST;

    FeedbackType() {
    }
}
