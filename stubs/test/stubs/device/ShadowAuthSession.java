package stubs.device;

import static stubs.device.AuthWire.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands for libusb_auth.so, the native half of usb.auth.AuthSession (not available here): the phone's side
 * of the auth protocol with the device's security processor (DeviceAuth), over the blobs the app carries in
 * SECURITY PROTOCOL OUT/IN (UdiskSession.exchange). It keeps this phone's host registration per serial under
 * the files directory (&lt;filesDir&gt;/usb_auth/&lt;serial&gt;.key: host id and host key), and per handle the
 * session: nonces, the bind/init window, the last device state, login result, counters.
 *
 * Natives that build a request (the app sends the result to the device):
 *   b00 getSessionKey: device state      I0 getNonce: global auth        J0 getToken: global-auth confirm
 *   G0 getCertificate: replug             R0 getSecret: start check with the bind password set by b1 setSecret
 *   H0 getSerial: init auth with the recovery key set by f1 setRootKey
 *   z0 encryptData / y0 transformData (host name): register this host in the open window
 *   E0 readSerial: host auth              L0 readVendorData: commit the binding
 *   B0 readEncryptedBlob: version         Q0 readResponse: RTC sync
 *   c06 getFirmwareVersion: login with the credential set by s1 setPassword ([lock type 1/2/3][bytes])
 *   F0 readMetadata: key state            P0 readChallenge: release the key and boot
 *   C0 readKeyId: on-device PIN setup     D0 readPolicy: poll it      N0 readStatus: cancel it
 *   S0 readBlob: unbind this host         A0 readSealedData: factory reset (after init auth)
 * The host key is stored once the device accepts the registration; the binding is complete after the commit.
 * Natives that take a reply (each checks it answers the last request and applies it; a refusal throws):
 *   every write/set native with a byte[] (writePolicy, writeEncryptedBlob, writeResponse, writeMetadata,
 *   writeKeyState, writeChallenge, writeToken, writeKeyBlob, setNonce, setToken, setSessionKey, ...), and
 *   c1 getLifecycleState (returns the phase), c01 getPinState (the incognito setting), b02 verifyCode (the
 *   version), c05 computeFlag (the PIN setup state).
 * Queries: v0 isReady (this phone is registered for the serial), x0 isEnrolled (the device accepted this
 *   host in this session), u0 getRetryCount (lock type 1 password, 2 PIN, 3 pattern, 0 none), t0
 *   getCounterValue (lockout end, epoch seconds; 0 none), w0 isLocked (the credential was accepted and the
 *   key released), qq releaseKey (forget this phone's registration), s0 open, p1 close.
 * Its static initializer skips System.loadLibrary("usb_auth") and JniRegistry.register1.
 */
@Implements(className = "usb.auth.AuthSession", isInAndroidSdk = false)
public class ShadowAuthSession {

    static final class Session {
        final String serial;
        final File keyFile;
        byte[] hostId;
        byte[] hostKey;
        byte[] newId;
        byte[] newKey;
        byte lastRequest = -1;
        byte[] hostNonce;
        byte[] deviceNonce;
        byte[] windowNonce;
        byte[] windowKey;
        byte[] windowSecret;
        String windowKind;
        byte[] bindPassword;
        byte[] recoveryKey;
        byte[] credential;
        byte lifecycle;
        byte incognito;
        byte lockType;
        int failed;
        long lockoutUntil;
        boolean enrolled;
        boolean keyReleased;
        int version;
        byte pinSetup;

        Session(String serial, File keyFile) {
            this.serial = serial;
            this.keyFile = keyFile;
            byte[] stored = HostKeys.read(keyFile);
            if (stored != null) {
                hostId = slice(stored, 0, HOST_ID);
                hostKey = slice(stored, HOST_ID, HOST_ID + KEY);
            }
        }

        byte[] send(byte type, byte[]... body) {
            lastRequest = type;
            return request(type, body);
        }
    }

    private static final Map<Long, Session> sessions = new HashMap<>();
    private static long nextHandle = 1;

    @Resetter
    public static synchronized void reset() {
        sessions.clear();
    }

    private static synchronized Session session(long handle) {
        Session s = sessions.get(handle);
        if (s == null) throw new IllegalStateException("no auth session " + handle);
        return s;
    }

    @Implementation
    protected static void __staticInitializer__() throws Exception {
        // The library is not loaded (it is this class). Kotlin keeps the companion instance in a static field
        // that the skipped initializer set.
        Class<?> type = Class.forName("usb.auth.AuthSession");
        Field companion;
        try {
            companion = type.getDeclaredField("Companion");
        } catch (NoSuchFieldException e) {
            return;
        }
        Class<?> companionType = companion.getType();
        for (Constructor<?> c : companionType.getDeclaredConstructors()) {
            c.setAccessible(true);
            companion.setAccessible(true);
            companion.set(null, c.getParameterCount() == 0 ? c.newInstance() : c.newInstance((Object) null));
            return;
        }
    }

    // ---- session ----

    @Implementation
    protected static synchronized long s0(String serialNumber, String extra) {
        long handle = nextHandle++;
        sessions.put(handle, new Session(serialNumber, HostKeys.file(new File(extra), serialNumber)));
        return handle;
    }

    @Implementation
    protected static synchronized void p1(long handle) {
        sessions.remove(handle);
    }

    @Implementation
    protected static boolean v0(long handle) {
        return session(handle).keyFile.exists();
    }

    @Implementation
    protected static void qq(long handle) {
        Session s = session(handle);
        s.keyFile.delete();
        s.hostId = s.hostKey = null;
    }

    @Implementation
    protected static boolean x0(long handle) {
        return session(handle).enrolled;
    }

    @Implementation
    protected static int u0(long handle) {
        return session(handle).lockType;
    }

    @Implementation
    protected static long t0(long handle) {
        return session(handle).lockoutUntil;
    }

    @Implementation
    protected static boolean w0(long handle) {
        return session(handle).keyReleased;
    }

    // ---- inputs ----

    @Implementation
    protected static void b1(long handle, byte[] bindPassword) {
        session(handle).bindPassword = bindPassword.clone();
    }

    @Implementation
    protected static void f1(long handle, byte[] recoveryKey) {
        session(handle).recoveryKey = recoveryKey.clone();
    }

    @Implementation
    protected static void s1(long handle, byte[] typedCredential) {
        session(handle).credential = typedCredential.clone();
    }

    // ---- requests ----

    @Implementation
    protected static byte[] b00(long handle) {
        return session(handle).send(DEVICE_STATE);
    }

    @Implementation
    protected static byte[] I0(long handle) {
        Session s = session(handle);
        s.hostNonce = random(NONCE);
        s.deviceNonce = null;
        s.enrolled = false;
        return s.send(GLOBAL_AUTH, s.hostId != null ? s.hostId : new byte[HOST_ID], s.hostNonce);
    }

    @Implementation
    protected static byte[] J0(long handle) {
        Session s = session(handle);
        if (s.deviceNonce == null) throw new IllegalStateException("global auth has not been answered");
        if (s.hostId == null) return s.send(GLOBAL_AUTH_CONFIRM);
        return s.send(GLOBAL_AUTH_CONFIRM, hmac(s.hostKey, ascii("host"), s.deviceNonce, s.hostNonce));
    }

    @Implementation
    protected static byte[] G0(long handle) {
        return session(handle).send(REPLUG);
    }

    @Implementation
    protected static byte[] R0(long handle) {
        Session s = session(handle);
        if (s.bindPassword == null) throw new IllegalStateException("no bind password set");
        return window(s, START_CHECK, "bind", s.bindPassword);
    }

    @Implementation
    protected static byte[] H0(long handle) {
        Session s = session(handle);
        if (s.recoveryKey == null) throw new IllegalStateException("no recovery key set");
        return window(s, INIT_AUTH, "init", s.recoveryKey);
    }

    private static byte[] window(Session s, byte type, String kind, byte[] secret) {
        s.hostNonce = random(NONCE);
        s.windowKind = kind;
        s.windowSecret = secret;
        s.windowKey = null;
        return s.send(type, s.hostNonce, hmac(secret, ascii(kind), s.hostNonce));
    }

    @Implementation
    protected static byte[] z0(long handle, byte[] hostName) {
        return register(session(handle), hostName);
    }

    @Implementation
    protected static byte[] y0(long handle, byte[] hostName) {
        return register(session(handle), hostName);
    }

    private static byte[] register(Session s, byte[] hostName) {
        if (s.windowKey == null) throw new IllegalStateException("no bind or init window is open");
        s.newId = random(HOST_ID);
        s.newKey = random(KEY);
        return s.send(REGISTER_HOST, s.newId, seal(s.windowKey, concat(s.newKey, hostName == null ? new byte[0] : hostName)));
    }

    @Implementation
    protected static byte[] E0(long handle) {
        Session s = session(handle);
        if (s.newKey == null) throw new IllegalStateException("no host registration pending");
        return s.send(HOST_AUTH, s.newId, hmac(s.newKey, ascii("host-auth"), s.windowNonce));
    }

    @Implementation
    protected static byte[] L0(long handle) {
        return session(handle).send(COMMIT_BINDING);
    }

    @Implementation
    protected static byte[] B0(long handle) {
        return session(handle).send(VERSION);
    }

    @Implementation
    protected static byte[] Q0(long handle) {
        return session(handle).send(RTC, ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());
    }

    @Implementation
    protected static byte[] c06(long handle) {
        Session s = session(handle);
        if (s.credential == null || s.credential.length == 0) throw new IllegalStateException("no credential set");
        byte type = s.credential[0];
        byte[] secret = Arrays.copyOfRange(s.credential, 1, s.credential.length);
        s.keyReleased = false;
        return s.send(LOGIN, new byte[] {type}, sha256(new byte[] {type}, secret));
    }

    @Implementation
    protected static byte[] F0(long handle) {
        return session(handle).send(KEY_STATE);
    }

    @Implementation
    protected static byte[] P0(long handle) {
        return session(handle).send(RELEASE_KEY);
    }

    @Implementation
    protected static byte[] C0(long handle) {
        return session(handle).send(PIN_SETUP_START);
    }

    @Implementation
    protected static byte[] D0(long handle) {
        return session(handle).send(PIN_SETUP_POLL);
    }

    @Implementation
    protected static byte[] N0(long handle) {
        return session(handle).send(PIN_SETUP_CANCEL);
    }

    @Implementation
    protected static byte[] S0(long handle) {
        return session(handle).send(UNBIND);
    }

    @Implementation
    protected static byte[] A0(long handle) {
        return session(handle).send(FACTORY_RESET);
    }

    // ---- replies ----

    private static void take(long handle, byte[] reply) {
        Session s = session(handle);
        if (reply == null || reply.length < 2) throw new IllegalStateException("short reply from the device");
        byte type = reply[0];
        byte status = reply[1];
        if (type != s.lastRequest) {
            throw new IllegalStateException("reply of type " + type + " while waiting for " + s.lastRequest);
        }
        s.lastRequest = -1;
        ByteBuffer in = ByteBuffer.wrap(reply, 2, reply.length - 2);
        if (type == LOGIN || type == KEY_STATE) {
            if (type == KEY_STATE && status == OK) s.keyReleased = in.get() == 1;
            if (status == OK || status == E_WRONG_SECRET || status == E_LOCKED_OUT) {
                s.failed = in.get();
                in.get();
                s.lockoutUntil = in.getLong();
                if (type == LOGIN) s.keyReleased = status == OK;
                return;
            }
        }
        if (status != OK) throw new IllegalStateException("device refused request " + type + ": status " + status);
        switch (type) {
            case DEVICE_STATE:
                s.lifecycle = in.get();
                s.incognito = in.get();
                s.lockType = in.get();
                s.failed = in.get();
                in.get();
                s.lockoutUntil = in.getLong();
                break;
            case GLOBAL_AUTH: {
                s.deviceNonce = new byte[NONCE];
                in.get(s.deviceNonce);
                boolean known = in.get() == 1;
                if (s.hostId != null) {
                    byte[] mac = new byte[KEY];
                    if (!known) throw new IllegalStateException("device does not know this host");
                    in.get(mac);
                    if (!MessageDigest.isEqual(mac, hmac(s.hostKey, ascii("dev"), s.hostNonce, s.deviceNonce))) {
                        throw new SecurityException("device failed to prove the host key");
                    }
                }
                break;
            }
            case GLOBAL_AUTH_CONFIRM:
                s.enrolled = in.get() == 1;
                break;
            case START_CHECK:
            case INIT_AUTH: {
                s.windowNonce = new byte[NONCE];
                in.get(s.windowNonce);
                byte[] mac = new byte[KEY];
                in.get(mac);
                if (!MessageDigest.isEqual(mac, hmac(s.windowSecret, ascii("dev-" + s.windowKind), s.hostNonce, s.windowNonce))) {
                    throw new SecurityException("device failed to prove the " + s.windowKind + " secret");
                }
                s.windowKey = hmac(s.windowSecret, ascii("window"), s.hostNonce, s.windowNonce);
                break;
            }
            case REGISTER_HOST:
                // The device took the new host key: the library keeps it from now on (isReady).
                HostKeys.write(s.keyFile, s.newId, s.newKey);
                s.hostId = s.newId;
                s.hostKey = s.newKey;
                break;
            case COMMIT_BINDING:
                s.newId = s.newKey = null;
                s.windowKey = null;
                s.enrolled = true;
                s.lifecycle = in.get();
                break;
            case VERSION:
                s.version = in.getInt();
                break;
            case PIN_SETUP_POLL:
                s.pinSetup = in.get();
                break;
            case UNBIND:
            case FACTORY_RESET:
                s.keyFile.delete();
                s.hostId = s.hostKey = null;
                s.enrolled = false;
                break;
            default:
                break;
        }
    }

    @Implementation protected static byte c1(long handle, byte[] reply) { take(handle, reply); return session(handle).lifecycle; }
    @Implementation protected static byte c01(long handle, byte[] reply) { take(handle, reply); return session(handle).incognito; }
    @Implementation protected static int b02(long handle, byte[] reply) { take(handle, reply); return session(handle).version; }
    @Implementation protected static byte c05(long handle, byte[] reply) { take(handle, reply); return session(handle).pinSetup; }

    @Implementation protected static void T0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void U0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void V0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void W0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void X0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void Y0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void Z0(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void a01(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void a1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void b01(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void c03(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void c07(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void c09(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void c11(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void c15(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void e1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void g1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void h1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void i1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void j1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void k1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void l1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void m1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void n1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void o1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void q1(long handle, byte[] reply) { take(handle, reply); }
    @Implementation protected static void r1(long handle, byte[] reply) { take(handle, reply); }

    /** This phone's host registration file per serial, the library's own format: host id, then host key. */
    public static final class HostKeys {
        private HostKeys() {}

        public static File file(File filesDir, String serial) {
            return new File(new File(filesDir, "usb_auth"), serial + ".key");
        }

        public static void write(File file, byte[] id, byte[] key) {
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), concat(id, key));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static byte[] read(File file) {
            try {
                byte[] b = file.exists() ? Files.readAllBytes(file.toPath()) : null;
                return b != null && b.length == HOST_ID + KEY ? b : null;
            } catch (java.io.IOException e) {
                return null;
            }
        }
    }
}
