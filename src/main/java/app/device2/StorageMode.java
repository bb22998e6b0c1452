/*
 * Two storage modes whose names form the prefix of keys built by StorageKeys.buildKey.
 */
package app.device2;

public enum StorageMode {
    MEMORY_ONLY,
    PERSISTENT;

    private StorageMode() {
    }
}
