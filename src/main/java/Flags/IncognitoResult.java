package Flags;

/**
 * Incognito (memory-only) setting of the device: native byte 1 NOT_SET, 2 DISABLED, 3 ENABLED,
 * anything else NOT_SUPPORTED.
 */
public enum IncognitoResult {
    NOT_SET,
    DISABLED,
    ENABLED,
    NOT_SUPPORTED
}
