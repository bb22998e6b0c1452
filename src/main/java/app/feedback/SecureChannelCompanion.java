package app.feedback;

/** SecureChannel's companion; it declares no members. */
public final class SecureChannelCompanion {
}
