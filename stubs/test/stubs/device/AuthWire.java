package stubs.device;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for the wire format of the auth blobs that libusb_auth (on the phone) and the device's security
 * processor exchange inside SCSI SECURITY PROTOCOL OUT/IN. The real format lives in the closed native
 * library and the device firmware; this is the stand-in's own, shared by ShadowAuthSession (host side)
 * and DeviceAuth (device side).
 *
 * Request: [type][body]. Reply: [type][status][body]. Status 0 is OK; the others are listed below.
 */
final class AuthWire {
    private AuthWire() {}

    // Message types.
    static final byte DEVICE_STATE = 0x01;
    static final byte GLOBAL_AUTH = 0x02;
    static final byte GLOBAL_AUTH_CONFIRM = 0x03;
    static final byte REPLUG = 0x04;
    static final byte START_CHECK = 0x05;      // bind password
    static final byte INIT_AUTH = 0x06;        // recovery key
    static final byte REGISTER_HOST = 0x07;
    static final byte HOST_AUTH = 0x08;
    static final byte COMMIT_BINDING = 0x09;
    static final byte VERSION = 0x0A;
    static final byte RTC = 0x0B;
    static final byte LOGIN = 0x0C;
    static final byte KEY_STATE = 0x0D;
    static final byte RELEASE_KEY = 0x0E;      // boot the OS with the released key
    static final byte PIN_SETUP_START = 0x0F;
    static final byte PIN_SETUP_POLL = 0x10;
    static final byte PIN_SETUP_CANCEL = 0x11;
    static final byte UNBIND = 0x12;
    static final byte FACTORY_RESET = 0x13;

    // Reply status.
    static final byte OK = 0;
    static final byte E_BAD_REQUEST = 1;
    static final byte E_WRONG_SECRET = 2;
    static final byte E_LOCKED_OUT = 3;
    static final byte E_NOT_ALLOWED = 4;
    static final byte E_UNKNOWN_HOST = 5;
    static final byte E_BAD_MAC = 6;

    static final int NONCE = 16;
    static final int HOST_ID = 8;
    static final int KEY = 32;

    private static final SecureRandom RANDOM = new SecureRandom();

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] p : parts) mac.update(p);
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) md.update(p);
            return md.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] seal(byte[] key, byte[] plain) {
        try {
            byte[] iv = random(12);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return concat(iv, c.doFinal(plain));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the blob was not sealed with this key. */
    static byte[] open(byte[] key, byte[] sealed) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
            return c.doFinal(sealed, 12, sealed.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(n);
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static byte[] slice(byte[] b, int from, int to) {
        return Arrays.copyOfRange(b, from, to);
    }

    static byte[] request(byte type, byte[]... body) {
        return concat(new byte[] {type}, concat(body));
    }

    static byte[] reply(byte type, byte status, byte[]... body) {
        return concat(new byte[] {type, status}, concat(body));
    }
}
