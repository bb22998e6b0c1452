/*
 * Builds a key from the mode name, a colon and the serial: ("A1", PERSISTENT) gives
 * "PERSISTENT:A1".
 */
package app.device2;

public final class StorageKeys {
    public static String buildKey(String sn, StorageMode storageMode) {
        return storageMode.name() + ":" + sn;
    }
}
