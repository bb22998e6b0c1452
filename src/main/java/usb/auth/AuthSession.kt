package usb.auth

import Flags.AuthPhase
import Flags.IncognitoResult
import Flags.PasswordType
import com.fennetix.elvilio.client.core.util.JniRegistry

class AuthSession(serialNumber: String, extra: String?) : AutoCloseable {
    companion object {
        init {
            // The library has to be loaded before registration, so both steps sit in the
            // companion's static initializer, which runs before any native call.
            System.loadLibrary("usb_auth")
            JniRegistry.register1(AuthSession::class.java)
        }

        /**
         * These static accessors take a raw handle and forward it unchecked. Unlike the instance
         * methods, they do not skip a null or 0 (closed) handle.
         */
        @JvmStatic
        fun readSalt(handle: Long): ByteArray? = c12(handle)

        @JvmStatic
        fun writeSalt(handle: Long, data: ByteArray?) = c11(handle, data)

        @JvmStatic
        fun readToken(handle: Long): ByteArray? = c04(handle)

        @JvmStatic
        fun writeToken(handle: Long, data: ByteArray?) = U0(handle, data)

        @JvmStatic
        fun writeKeyBlob(handle: Long, data: ByteArray?) = c03(handle, data)

        /** Stores the device's answer to the host registration (the host's public key record). */
        fun writePublicKey(handle: Long, data: ByteArray?) = writeKeyBlob(handle, data)

        @JvmStatic
        fun readKeyBlob(handle: Long): ByteArray? = c10(handle)

        @JvmStatic
        fun isEnrolled(handle: Long): Boolean = x0(handle)

        @JvmStatic
        fun writeIv(handle: Long, data: ByteArray?) = c15(handle, data)

        @JvmStatic
        fun readHash(handle: Long): ByteArray? = c02(handle)

        @JvmStatic
        fun writeMac(handle: Long, data: ByteArray?) = V0(handle, data)

        @JvmStatic
        fun writeSignature(handle: Long, data: ByteArray?) = a01(handle, data)

        @JvmStatic
        fun readRootKey(handle: Long): ByteArray? = a00(handle)

        @JvmStatic
        fun writeHash(handle: Long, data: ByteArray?) = o1(handle, data)

        @JvmStatic
        fun readSealedData(handle: Long): ByteArray? = A0(handle)

        @JvmStatic
        fun readBlob(handle: Long): ByteArray? = S0(handle)

        @JvmStatic
        fun writeRootKey(handle: Long, data: ByteArray?) = W0(handle, data)

        @JvmStatic
        fun readEncryptedBlob(handle: Long): ByteArray? = B0(handle)

        @JvmStatic
        fun writeSealedData(handle: Long, data: ByteArray?) = X0(handle, data)

        @JvmStatic
        fun readKeyId(handle: Long): ByteArray? = C0(handle)

        @JvmStatic
        fun writeBlob(handle: Long, data: ByteArray?) = Y0(handle, data)

        @JvmStatic
        fun releaseKey(handle: Long) = qq(handle)

        @JvmStatic
        fun readPolicy(handle: Long): ByteArray? = D0(handle)

        @JvmStatic
        fun writeEncryptedBlob(handle: Long, data: ByteArray?) = q1(handle, data)

        @JvmStatic
        fun writeNvram(handle: Long, data: ByteArray?) = Z0(handle, data)

        @JvmStatic
        fun writeMetadata(handle: Long, data: ByteArray?) = j1(handle, data)

        @JvmStatic
        fun writeStatus(handle: Long, data: ByteArray?) = r1(handle, data)

        @JvmStatic
        fun readSerial(handle: Long): ByteArray? = E0(handle)

        @JvmStatic
        fun writePolicy(handle: Long, data: ByteArray?) = c09(handle, data)

        @JvmStatic
        fun readKeyState(handle: Long): ByteArray? = c08(handle)

        @JvmStatic
        fun writeNonce(handle: Long, data: ByteArray?) = c07(handle, data)

        /**
         * Comes back as a Long, while getRetryCount returns an Int.
         */
        @JvmStatic
        fun getCounterValue(handle: Long): Long = t0(handle)

        @JvmStatic
        fun getFirmwareVersion(handle: Long): ByteArray? = c06(handle)

        @JvmStatic
        fun writeChallenge(handle: Long, data: ByteArray?) = a1(handle, data)

        @JvmStatic
        fun readMetadata(handle: Long): ByteArray? = F0(handle)

        @JvmStatic
        fun verifyCode(handle: Long, data: ByteArray?): Int = b02(handle, data)

        /**
         * Always passes false to c14, so the true branch of that native call is never reached from
         * this class.
         */
        @JvmStatic
        fun readDeviceId(handle: Long): ByteArray? = c14(handle, false)

        @JvmStatic
        fun readIv(handle: Long): ByteArray? = b01(handle)

        @JvmStatic
        fun transformData(handle: Long, data: ByteArray?): ByteArray? = y0(handle, data)

        @JvmStatic
        fun writeKeyState(handle: Long, data: ByteArray?) = g1(handle, data)

        @JvmStatic
        fun getRetryCount(handle: Long): Int = u0(handle)

        @JvmStatic
        fun readMac(handle: Long): ByteArray? = c00(handle)

        @JvmStatic
        fun readSignature(handle: Long): ByteArray? = M0(handle)

        @JvmStatic
        fun writeKeyId(handle: Long, data: ByteArray?) = h1(handle, data)

        @JvmStatic
        fun readNvram(handle: Long): ByteArray? = K0(handle)

        @JvmStatic
        fun writeVendorData(handle: Long, data: ByteArray?) = i1(handle, data)

        @JvmStatic
        fun writeResponse(handle: Long, data: ByteArray?) = l1(handle, data)

        @JvmStatic
        fun readStatus(handle: Long): ByteArray? = N0(handle)

        @JvmStatic
        fun encryptData(handle: Long, data: ByteArray?): ByteArray? = z0(handle, data)

        @JvmStatic
        fun writeSerial(handle: Long, data: ByteArray?) = m1(handle, data)

        @JvmStatic
        fun readChallenge(handle: Long): ByteArray? = P0(handle)

        @JvmStatic
        fun writeCounter(handle: Long, data: ByteArray?) = T0(handle, data)

        @JvmStatic
        fun computeChecksum(handle: Long, data: ByteArray?): Long = c13(handle, data)

        @JvmStatic
        fun readVendorData(handle: Long): ByteArray? = L0(handle)

        @JvmStatic
        fun readResponse(handle: Long): ByteArray? = Q0(handle)

        @JvmStatic
        fun isLocked(handle: Long): Boolean = w0(handle)

        @JvmStatic
        fun computeFlag(handle: Long, data: ByteArray?): Byte = c05(handle, data)

        @JvmStatic private external fun A0(handle: Long): ByteArray?
        @JvmStatic private external fun B0(handle: Long): ByteArray?
        @JvmStatic private external fun C0(handle: Long): ByteArray?
        @JvmStatic private external fun D0(handle: Long): ByteArray?
        @JvmStatic private external fun E0(handle: Long): ByteArray?
        @JvmStatic private external fun F0(handle: Long): ByteArray?
        @JvmStatic private external fun G0(handle: Long): ByteArray?
        @JvmStatic private external fun H0(handle: Long): ByteArray?
        @JvmStatic private external fun I0(handle: Long): ByteArray?
        @JvmStatic private external fun J0(handle: Long): ByteArray?
        @JvmStatic private external fun K0(handle: Long): ByteArray?
        @JvmStatic private external fun L0(handle: Long): ByteArray?
        @JvmStatic private external fun M0(handle: Long): ByteArray?
        @JvmStatic private external fun N0(handle: Long): ByteArray?
        @JvmStatic private external fun O0(handle: Long, slot: Int): ByteArray?
        @JvmStatic private external fun P0(handle: Long): ByteArray?
        @JvmStatic private external fun Q0(handle: Long): ByteArray?
        @JvmStatic private external fun R0(handle: Long): ByteArray?
        @JvmStatic private external fun S0(handle: Long): ByteArray?
        @JvmStatic private external fun T0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun U0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun V0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun W0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun X0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun Y0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun Z0(handle: Long, data: ByteArray?)
        @JvmStatic private external fun a00(handle: Long): ByteArray?
        @JvmStatic private external fun a01(handle: Long, data: ByteArray?)
        @JvmStatic private external fun a1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun b00(handle: Long): ByteArray?
        @JvmStatic private external fun b01(handle: Long, data: ByteArray)
        @JvmStatic private external fun b01(handle: Long): ByteArray?
        @JvmStatic private external fun b02(handle: Long, data: ByteArray?): Int
        @JvmStatic private external fun b1(handle: Long, data: ByteArray)
        @JvmStatic private external fun c00(handle: Long): ByteArray?
        @JvmStatic private external fun c01(handle: Long, data: ByteArray): Byte
        @JvmStatic private external fun c02(handle: Long): ByteArray?
        @JvmStatic private external fun c03(handle: Long, data: ByteArray?)
        @JvmStatic private external fun c04(handle: Long): ByteArray?
        @JvmStatic private external fun c05(handle: Long, data: ByteArray?): Byte
        @JvmStatic private external fun c06(handle: Long): ByteArray?
        @JvmStatic private external fun c07(handle: Long, data: ByteArray?)
        @JvmStatic private external fun c08(handle: Long): ByteArray?
        @JvmStatic private external fun c09(handle: Long, data: ByteArray?)
        /**
         * Has the same signature as c01 but a different name. getLifecycleState uses c1 and
         * getPinState uses c01, so swapping them would mix up the two decodings.
         */
        @JvmStatic private external fun c1(handle: Long, data: ByteArray): Byte
        @JvmStatic private external fun c10(handle: Long): ByteArray?
        @JvmStatic private external fun c11(handle: Long, data: ByteArray?)
        @JvmStatic private external fun c12(handle: Long): ByteArray?
        @JvmStatic private external fun c13(handle: Long, data: ByteArray?): Long
        @JvmStatic private external fun c14(handle: Long, flag: Boolean): ByteArray?
        @JvmStatic private external fun c15(handle: Long, data: ByteArray?)
        @JvmStatic private external fun e1(handle: Long, data: ByteArray)
        @JvmStatic private external fun f1(handle: Long, data: ByteArray)
        @JvmStatic private external fun g1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun h1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun i1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun j1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun k1(handle: Long, data: ByteArray)
        @JvmStatic private external fun l1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun m1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun n1(handle: Long, data: ByteArray)
        @JvmStatic private external fun o1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun p1(handle: Long)
        @JvmStatic private external fun q1(handle: Long, data: ByteArray?)
        @JvmStatic private external fun qq(handle: Long)
        @JvmStatic private external fun r1(handle: Long, data: ByteArray?)
        /**
         * Opens the native session. The returned Long becomes the handle that every other call
         * receives.
         */
        @JvmStatic private external fun s0(serialNumber: String, extra: String?): Long
        @JvmStatic private external fun s1(handle: Long, data: ByteArray)
        @JvmStatic private external fun t0(handle: Long): Long
        @JvmStatic private external fun u0(handle: Long): Int
        @JvmStatic private external fun v0(handle: Long): Boolean
        @JvmStatic private external fun w0(handle: Long): Boolean
        @JvmStatic private external fun x0(handle: Long): Boolean
        @JvmStatic private external fun y0(handle: Long, data: ByteArray?): ByteArray?
        @JvmStatic private external fun z0(handle: Long, data: ByteArray?): ByteArray?
    }

    // Native session handle; 0 once closed.
    @JvmField
    var handle: Long?

    init {
        // If s0 returns 0, every instance method acts as if the session were already closed.
        handle = s0(serialNumber, extra)
    }

    /**
     * When the handle is null or 0, this returns an empty array instead of throwing. A null native
     * result also becomes empty, so callers cannot tell a closed session from absent data.
     */
    fun getCertificate(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return G0(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    /**
     * Does nothing when the session is closed, and the caller is not told.
     */
    fun setSessionKey(data: ByteArray) { handle?.takeIf { it != 0L }?.let { e1(it, data) } }

    fun getSessionKey(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return b00(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    fun setRootKey(data: ByteArray) { handle?.takeIf { it != 0L }?.let { f1(it, data) } }

    fun getSerial(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return H0(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    fun setNonce(data: ByteArray) { handle?.takeIf { it != 0L }?.let { k1(it, data) } }

    fun getNonce(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return I0(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    fun setToken(data: ByteArray) { handle?.takeIf { it != 0L }?.let { n1(it, data) } }

    fun getToken(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return J0(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    // The first byte of the payload tags the password type.
    fun setPassword(passwordType: PasswordType, password: ByteArray) {
        // The type check sits inside the open-handle block. On a closed session, even an
        // unsupported type returns quietly without throwing.
        handle?.takeIf { it != 0L }?.let {
            when (passwordType) {
                // The payload is the tag byte followed by the password. For example,
                // PATTERN with bytes [0x41, 0x42] sends [3, 0x41, 0x42] to s1.
                PasswordType.PASSWORD -> s1(it, byteArrayOf(1) + password)
                PasswordType.PIN -> s1(it, byteArrayOf(2) + password)
                PasswordType.PATTERN -> s1(it, byteArrayOf(3) + password)
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Returns false when the session is closed, whatever the native state.
     */
    fun isReady(): Boolean {
        handle?.takeIf { it != 0L }?.let { return v0(it) }
        return false
    }

    fun setSecret(data: ByteArray) { handle?.takeIf { it != 0L }?.let { b1(it, data) } }

    fun getSecret(): ByteArray {
        handle?.takeIf { it != 0L }?.let { return R0(it) ?: byteArrayOf() }
        return byteArrayOf()
    }

    /**
     * Both arguments are non-null, so this resolves to the write overload of b01, not the read
     * overload used by readIv.
     */
    fun setChallenge(data: ByteArray) { handle?.takeIf { it != 0L }?.let { b01(it, data) } }

    fun readSlot(slot: Int): ByteArray {
        handle?.takeIf { it != 0L }?.let { return O0(it, slot) ?: byteArrayOf() }
        return byteArrayOf()
    }

    fun getPinState(data: ByteArray): IncognitoResult {
        // A closed session gives 0, which falls to NOT_SUPPORTED, the same result as any native
        // value outside 1..3.
        val value: Byte = handle?.takeIf { it != 0L }?.let { c01(it, data) } ?: 0
        return when (value) {
            1.toByte() -> IncognitoResult.NOT_SET
            2.toByte() -> IncognitoResult.DISABLED
            3.toByte() -> IncognitoResult.ENABLED
            else -> IncognitoResult.NOT_SUPPORTED
        }
    }

    fun getLifecycleState(data: ByteArray): AuthPhase {
        // A closed session gives 0, which maps to INVALID along with every value outside 1..7.
        // Each code from 1 to 7 maps to exactly one phase, so reordering these branches changes
        // what callers see.
        val value: Byte = handle?.takeIf { it != 0L }?.let { c1(it, data) } ?: 0
        return when (value) {
            1.toByte() -> AuthPhase.NA
            2.toByte() -> AuthPhase.INIT
            3.toByte() -> AuthPhase.BIND
            4.toByte() -> AuthPhase.NEW
            5.toByte() -> AuthPhase.DEAD
            6.toByte() -> AuthPhase.RECOVERY
            7.toByte() -> AuthPhase.WAIT_FACTORY_RESET
            else -> AuthPhase.INVALID
        }
    }

    // The message pairs AuthFlow sends through the device: each request blob is built natively,
    // carried by UsbSession.getSession().exchange, and the device's answer handed back natively.
    fun buildDeviceStateRequest(): ByteArray = getSessionKey()

    fun parseDeviceState(data: ByteArray): AuthPhase = getLifecycleState(data)

    fun buildIncognitoRequest(): ByteArray = getSessionKey()

    fun buildGlobalAuthRequest(): ByteArray = getNonce()

    fun handleGlobalAuthResponse(data: ByteArray) = setNonce(data)

    fun buildGlobalAuthConfirm(): ByteArray = getToken()

    fun handleGlobalAuthConfirmResponse(data: ByteArray) = setToken(data)

    fun buildReplugRequest(): ByteArray = getCertificate()

    fun handleReplugResponse(data: ByteArray) = setChallenge(data)

    /**
     * Synchronized so that two concurrent close calls cannot both reach p1 for the same handle.
     */
    @Synchronized
    override fun close() {
        // A null handle means there is nothing to release, so close returns at once.
        val h = handle ?: return
        if (h != 0L) {
            p1(h)
            // Stores 0, not null, so a repeated close skips p1 and later instance calls take their
            // closed-session defaults.
            handle = 0
        }
    }
}
