package app.device2;

/**
 * Empty companion type referenced by AppConstants.Companion; it declares no members.
 */
public final class PolicyUrlsCompanion {
}
