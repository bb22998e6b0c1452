package Flags;

/**
 * Lock type of the device. AuthFlow.getLockType reads it from the retry-count byte and
 * AuthSession.setPassword tags an entered secret with the same byte: 1 PASSWORD, 2 PIN, 3 PATTERN.
 */
public enum PasswordType {
    NONE,
    PASSWORD,
    PIN,
    PATTERN
}
