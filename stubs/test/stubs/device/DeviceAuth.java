package stubs.device;

import static stubs.device.AuthWire.*;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands for the device's security processor behind SECURITY PROTOCOL OUT/IN in u-disk mode: its lifecycle
 * phase, incognito setting, bind password, recovery key, the hosts bound to it (id, key, name), the lock
 * credential (PIN, pattern or password) with its retry counter and lockout, the on-device PIN setup, key
 * release (boot), unbinding and factory reset. Every reply is computed from this state.
 */
public final class DeviceAuth {
    // Lifecycle phases, as AuthSession.getLifecycleState decodes them.
    public static final byte NA = 1, INIT = 2, BIND = 3, NEW = 4, DEAD = 5, RECOVERY = 6, WAIT_FACTORY_RESET = 7;
    // Incognito setting, as AuthSession.getPinState decodes it.
    public static final byte INCOGNITO_NOT_SET = 1, INCOGNITO_DISABLED = 2, INCOGNITO_ENABLED = 3;
    // Lock types, as AuthFlow.getLockType decodes them.
    public static final byte LOCK_NONE = 0, LOCK_PASSWORD = 1, LOCK_PIN = 2, LOCK_PATTERN = 3;
    // On-device PIN setup, as polled by the host.
    public static final byte PIN_NOT_READY = 0, PIN_ENTER_NEW = 1, PIN_REENTER = 2, PIN_MISMATCH = 3, PIN_SUCCESS = 4;

    public static final int MAX_ATTEMPTS = 5;
    public static final long LOCKOUT_STEP_SECONDS = 60;
    public static final int PROTOCOL_VERSION = 3;

    public byte lifecycle = NEW;
    public byte incognito = INCOGNITO_NOT_SET;
    public String bindPassword;
    public byte[] recoveryKey;
    /** Hex host id to host key; names beside. */
    public final Map<String, byte[]> hostKeys = new LinkedHashMap<>();
    public final Map<String, String> hostNames = new LinkedHashMap<>();
    public byte lockType = LOCK_NONE;
    private byte[] credentialHash;
    public int failedAttempts;
    public int bindFailures;
    /** Epoch seconds until which logins are refused; 0 when not locked out. */
    public long lockoutUntil;
    public boolean keyReleased;
    public boolean booted;
    public long clockOffsetMillis;
    /** Called when the key is released and the device boots its OS. */
    public Runnable onBoot;

    public byte pinSetup = PIN_NOT_READY;
    private String pinFirstEntry;

    // The current USB session: nonces, the authenticated host, an open bind/init window.
    private byte[] hostNonce;
    private byte[] deviceNonce;
    private String hostId;
    private String authedHost;
    private byte[] windowKey;
    private byte[] windowNonce;
    private String windowKind;
    private String pendingHost;
    private byte[] pendingKey;
    private String pendingName;
    private boolean pendingAuthed;

    DeviceAuth(String bindPassword, byte[] recoveryKey) {
        this.bindPassword = bindPassword;
        this.recoveryKey = recoveryKey;
    }

    /** Sets the lock credential as the device's own settings screen would. */
    public synchronized void setCredential(byte type, byte[] credential) {
        lockType = type;
        credentialHash = credential == null ? null : sha256(new byte[] {type}, credential);
        failedAttempts = 0;
        lockoutUntil = 0;
    }

    /** Records a host as bound to the device (a binding made earlier, on this phone or another). */
    public synchronized void bindHost(byte[] id, byte[] key, String name) {
        String hex = HexFormat.of().formatHex(id);
        hostKeys.put(hex, key.clone());
        hostNames.put(hex, name);
        lifecycle = BIND;
    }

    /** The user types a PIN on the device's own screen during PIN setup. */
    public synchronized void typePinOnDevice(String pin) {
        if (pinSetup == PIN_ENTER_NEW || pinSetup == PIN_MISMATCH) {
            pinFirstEntry = pin;
            pinSetup = PIN_REENTER;
        } else if (pinSetup == PIN_REENTER) {
            if (pin.equals(pinFirstEntry)) {
                setCredential(LOCK_PIN, ascii(pin));
                pinSetup = PIN_SUCCESS;
                // A device set up on its own (no host binding chosen) runs standalone from now on.
                if (incognito == INCOGNITO_NOT_SET) incognito = INCOGNITO_ENABLED;
                // The PIN typed on the device proves its user, as a login does: the app then asks the device, still in
                // INIT, to boot (launchSystem's WAIT_OS_READY for it, WaitForElviLioFragment.maybeBootFromInit).
                keyReleased = true;
            } else {
                pinSetup = PIN_MISMATCH;
            }
        }
    }

    public synchronized long nowSeconds() {
        return (System.currentTimeMillis() + clockOffsetMillis) / 1000;
    }

    /** The device lost power (its cable was pulled): a booted OS stops, and it starts again locked, key held. */
    public synchronized void powerOff() {
        keyReleased = booted = false;
        pinSetup = PIN_NOT_READY;
        newSession();
    }

    /** A new USB session (re-enumeration, new connection): forgets nonces, windows and the session's host. */
    synchronized void newSession() {
        hostNonce = deviceNonce = windowKey = windowNonce = pendingKey = null;
        hostId = authedHost = windowKind = pendingHost = pendingName = null;
        pendingAuthed = false;
    }

    /** Handles one SECURITY PROTOCOL OUT payload and returns the reply the following IN reads. */
    synchronized byte[] handle(byte[] request) {
        if (request.length == 0) return reply((byte) 0, E_BAD_REQUEST);
        byte type = request[0];
        ByteBuffer in = ByteBuffer.wrap(request, 1, request.length - 1);
        try {
            switch (type) {
                case DEVICE_STATE: return reply(type, OK, state());
                case GLOBAL_AUTH: return globalAuth(in);
                case GLOBAL_AUTH_CONFIRM: return globalAuthConfirm(in);
                case REPLUG:
                    newSession();
                    return reply(type, OK);
                case START_CHECK: return openWindow(type, in, "bind");
                case INIT_AUTH: return openWindow(type, in, "init");
                case REGISTER_HOST: return registerHost(in);
                case HOST_AUTH: return hostAuth(in);
                case COMMIT_BINDING: return commit();
                case VERSION: return reply(type, OK, ByteBuffer.allocate(4).putInt(PROTOCOL_VERSION).array());
                case RTC: {
                    long hostTime = in.getLong();
                    clockOffsetMillis = hostTime - System.currentTimeMillis();
                    return reply(type, OK, ByteBuffer.allocate(8).putLong(hostTime).array());
                }
                case LOGIN: return login(in);
                case KEY_STATE: return reply(type, OK, new byte[] {(byte) (keyReleased ? 1 : 0)}, counters());
                case RELEASE_KEY: {
                    // The key is released to whoever gave the credential, or, with no lock set, to a bound host.
                    if (lockType == LOCK_NONE ? authedHost == null : !keyReleased) return reply(type, E_NOT_ALLOWED);
                    booted = true;
                    if (onBoot != null) onBoot.run();
                    return reply(type, OK);
                }
                case PIN_SETUP_START: {
                    if (lockType != LOCK_NONE) return reply(type, E_NOT_ALLOWED);
                    pinSetup = PIN_ENTER_NEW;
                    pinFirstEntry = null;
                    return reply(type, OK);
                }
                case PIN_SETUP_POLL: return reply(type, OK, new byte[] {pinSetup});
                case PIN_SETUP_CANCEL: {
                    if (pinSetup != PIN_SUCCESS) pinSetup = PIN_NOT_READY;
                    pinFirstEntry = null;
                    return reply(type, OK);
                }
                case UNBIND: {
                    if (authedHost == null) return reply(type, E_NOT_ALLOWED);
                    hostKeys.remove(authedHost);
                    hostNames.remove(authedHost);
                    authedHost = null;
                    if (hostKeys.isEmpty()) lifecycle = NEW;
                    return reply(type, OK);
                }
                case FACTORY_RESET: {
                    if (!"init".equals(windowKind)) return reply(type, E_NOT_ALLOWED);
                    hostKeys.clear();
                    hostNames.clear();
                    setCredential(LOCK_NONE, null);
                    lifecycle = NEW;
                    incognito = INCOGNITO_NOT_SET;
                    keyReleased = booted = false;
                    newSession();
                    return reply(type, OK);
                }
                default: return reply(type, E_BAD_REQUEST);
            }
        } catch (java.nio.BufferUnderflowException e) {
            return reply(type, E_BAD_REQUEST);
        }
    }

    private byte[] state() {
        return ByteBuffer.allocate(14).put(lifecycle).put(incognito).put(lockType)
                .put((byte) failedAttempts).put((byte) MAX_ATTEMPTS).putLong(lockoutUntil)
                .put((byte) (authedHost != null ? 1 : 0)).array();
    }

    private byte[] counters() {
        return ByteBuffer.allocate(10).put((byte) failedAttempts)
                .put((byte) Math.max(0, MAX_ATTEMPTS - failedAttempts)).putLong(lockoutUntil).array();
    }

    private byte[] globalAuth(ByteBuffer in) {
        byte[] id = new byte[HOST_ID];
        in.get(id);
        hostNonce = new byte[NONCE];
        in.get(hostNonce);
        deviceNonce = random(NONCE);
        authedHost = null;
        hostId = isZero(id) ? null : HexFormat.of().formatHex(id);
        if (hostId == null) return reply(GLOBAL_AUTH, OK, deviceNonce, new byte[] {0});
        byte[] key = hostKeys.get(hostId);
        if (key == null) return reply(GLOBAL_AUTH, E_UNKNOWN_HOST, deviceNonce);
        return reply(GLOBAL_AUTH, OK, deviceNonce, new byte[] {1}, hmac(key, ascii("dev"), hostNonce, deviceNonce));
    }

    private byte[] globalAuthConfirm(ByteBuffer in) {
        if (deviceNonce == null) return reply(GLOBAL_AUTH_CONFIRM, E_BAD_REQUEST);
        if (hostId == null) return reply(GLOBAL_AUTH_CONFIRM, OK, new byte[] {0});
        byte[] mac = new byte[KEY];
        in.get(mac);
        byte[] key = hostKeys.get(hostId);
        if (key == null || !MessageDigest.isEqual(mac, hmac(key, ascii("host"), deviceNonce, hostNonce))) {
            return reply(GLOBAL_AUTH_CONFIRM, E_BAD_MAC);
        }
        authedHost = hostId;
        return reply(GLOBAL_AUTH_CONFIRM, OK, new byte[] {1});
    }

    private byte[] openWindow(byte type, ByteBuffer in, String kind) {
        byte[] nonce = new byte[NONCE];
        in.get(nonce);
        byte[] mac = new byte[KEY];
        in.get(mac);
        byte[] secret = kind.equals("bind") ? ascii(bindPassword) : recoveryKey;
        if (kind.equals("bind") && lifecycle != NEW && lifecycle != INIT && lifecycle != BIND) {
            return reply(type, E_NOT_ALLOWED);
        }
        if (kind.equals("bind") && bindFailures >= MAX_ATTEMPTS) return reply(type, E_LOCKED_OUT);
        if (!MessageDigest.isEqual(mac, hmac(secret, ascii(kind), nonce))) {
            if (kind.equals("bind")) bindFailures++;
            return reply(type, E_WRONG_SECRET);
        }
        if (kind.equals("bind")) bindFailures = 0;
        windowNonce = random(NONCE);
        windowKey = hmac(secret, ascii("window"), nonce, windowNonce);
        windowKind = kind;
        return reply(type, OK, windowNonce, hmac(secret, ascii("dev-" + kind), nonce, windowNonce));
    }

    private byte[] registerHost(ByteBuffer in) {
        if (windowKey == null) return reply(REGISTER_HOST, E_NOT_ALLOWED);
        byte[] id = new byte[HOST_ID];
        in.get(id);
        byte[] sealed = new byte[in.remaining()];
        in.get(sealed);
        byte[] plain = AuthWire.open(windowKey, sealed);
        if (plain == null || plain.length < KEY) return reply(REGISTER_HOST, E_BAD_MAC);
        pendingHost = HexFormat.of().formatHex(id);
        pendingKey = slice(plain, 0, KEY);
        pendingName = new String(plain, KEY, plain.length - KEY, java.nio.charset.StandardCharsets.UTF_8);
        pendingAuthed = false;
        return reply(REGISTER_HOST, OK);
    }

    private byte[] hostAuth(ByteBuffer in) {
        if (pendingKey == null) return reply(HOST_AUTH, E_NOT_ALLOWED);
        byte[] id = new byte[HOST_ID];
        in.get(id);
        byte[] mac = new byte[KEY];
        in.get(mac);
        if (!HexFormat.of().formatHex(id).equals(pendingHost)
                || !MessageDigest.isEqual(mac, hmac(pendingKey, ascii("host-auth"), windowNonce))) {
            return reply(HOST_AUTH, E_BAD_MAC);
        }
        pendingAuthed = true;
        return reply(HOST_AUTH, OK);
    }

    private byte[] commit() {
        if (!pendingAuthed) return reply(COMMIT_BINDING, E_NOT_ALLOWED);
        hostKeys.put(pendingHost, pendingKey);
        hostNames.put(pendingHost, pendingName);
        authedHost = pendingHost;
        if (lifecycle == NEW || lifecycle == INIT || lifecycle == RECOVERY) lifecycle = BIND;
        // Binding a host is the bound (not incognito) mode.
        if (incognito == INCOGNITO_NOT_SET) incognito = INCOGNITO_DISABLED;
        pendingHost = null;
        pendingKey = null;
        pendingAuthed = false;
        windowKey = null;
        windowKind = null;
        return reply(COMMIT_BINDING, OK, new byte[] {lifecycle, (byte) hostKeys.size()});
    }

    private byte[] login(ByteBuffer in) {
        byte type = in.get();
        byte[] proof = new byte[KEY];
        in.get(proof);
        long now = nowSeconds();
        if (lockType == LOCK_NONE) return reply(LOGIN, E_NOT_ALLOWED, counters());
        if (lockoutUntil > now) return reply(LOGIN, E_LOCKED_OUT, counters());
        if (type != lockType || !MessageDigest.isEqual(proof, credentialHash)) {
            failedAttempts++;
            keyReleased = false;
            if (failedAttempts >= MAX_ATTEMPTS) {
                lockoutUntil = now + LOCKOUT_STEP_SECONDS * (failedAttempts - MAX_ATTEMPTS + 1);
            }
            return reply(LOGIN, E_WRONG_SECRET, counters());
        }
        failedAttempts = 0;
        lockoutUntil = 0;
        keyReleased = true;
        return reply(LOGIN, OK, counters());
    }

    private static boolean isZero(byte[] b) {
        for (byte x : b) if (x != 0) return false;
        return true;
    }
}
