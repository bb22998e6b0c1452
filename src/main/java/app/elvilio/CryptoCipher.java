package app.elvilio;

/**
 * A transport that carries the native auth library's blobs to the device and returns its answer.
 * Despite the name, encrypt does no cryptography itself: UdiskSession sends the (natively sealed)
 * blob with SECURITY PROTOCOL OUT and reads the reply with SECURITY PROTOCOL IN. The label is the
 * device's unit serial.
 */
public interface CryptoCipher {
    String getLabel();

    byte[] encrypt(byte[] data);
}
