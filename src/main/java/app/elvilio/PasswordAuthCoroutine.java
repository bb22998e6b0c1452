package app.elvilio;

import android.util.Log;

import Flags.PasswordType;
import app.hardware.usb.AuthFlow;
import app.hardware.usb.UsbSession;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import usb.auth.AuthSession;

/**
 * Password authentication as a coroutine body. It sets the password, runs read, encrypt and write
 * exchanges through the native handle, then checks the lock state. It returns TRUE, or FALSE on
 * any exception.
 */
public final class PasswordAuthCoroutine extends G5.j implements Function2<Object, Object, Object> {
    public final AuthFlow $authData;
    public final PasswordType $keyParams;
    public final byte[] $salt;

    public PasswordAuthCoroutine(AuthFlow authFlow, PasswordType passwordType, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.$authData = authFlow;
        this.$keyParams = passwordType;
        this.$salt = bArr;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        kotlinx.coroutines.CoroutineScope p1 = (kotlinx.coroutines.CoroutineScope) p;
        return ((PasswordAuthCoroutine) m((Continuation) p2, p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation m(Continuation completion, Object value) {
        return new PasswordAuthCoroutine(this.$authData, this.$keyParams, this.$salt, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte[] bArrReadChallenge;
        // This runs outside the try, so a failed resume result propagates instead of becoming
        // FALSE.
        ResultKt.throwOnFailure(obj);
        // Every native call below needs authSession2.handle to be neither null nor zero.
        UsbSession authSession = this.$authData.getDevice();
        AuthSession authSession2 = this.$authData.session;
        Boolean bool = Boolean.FALSE;
        try {
            authSession2.setPassword(this.$keyParams, this.$salt);
            CryptoCipher cryptoCipherGetSession = authSession.getSession();
            Long lValueOf = authSession2.handle;
            // A null or zero handle counts as having no session: reads yield an empty array and
            // writes are skipped.
            if (lValueOf != null) {
                if (((Long) lValueOf).longValue() == 0) {
                    lValueOf = null;
                }
                if (lValueOf != null) {
                    byte[] bArrReadFirmwareInfo = AuthSession.getFirmwareVersion(((Long) lValueOf).longValue());
                    bArrReadChallenge = bArrReadFirmwareInfo == null ? new byte[0] : bArrReadFirmwareInfo;
                } else {
                    bArrReadChallenge = new byte[0];
                }
            } else {
                bArrReadChallenge = new byte[0];
            }
            // An empty input is still encrypted and passed on.
            byte[] bArrEncrypt = cryptoCipherGetSession.encrypt(bArrReadChallenge);
            // A null result from encrypt throws here; the catch below turns that into FALSE.
            Intrinsics.checkNotNullParameter(bArrEncrypt, "data");
            Long lValueOf2 = authSession2.handle;
            if (lValueOf2 != null) {
                if (((Long) lValueOf2).longValue() == 0) {
                    lValueOf2 = null;
                }
                if (lValueOf2 != null) {
                    AuthSession.writeMetadata(((Long) lValueOf2).longValue(), bArrEncrypt);
                }
            }
            // Second exchange: the metadata is read, encrypted, and written back as key state.
            // This comes after the firmware info write and before the lock check.
            CryptoCipher cryptoCipherGetSession2 = authSession.getSession();
            Long lValueOf3 = authSession2.handle;
            if (lValueOf3 != null) {
                if (((Long) lValueOf3).longValue() == 0) {
                    lValueOf3 = null;
                }
                if (lValueOf3 != null) {
                    bArrReadChallenge = AuthSession.readMetadata(((Long) lValueOf3).longValue());
                    if (bArrReadChallenge == null) {
                        bArrReadChallenge = new byte[0];
                    }
                } else {
                    bArrReadChallenge = new byte[0];
                }
            } else {
                bArrReadChallenge = new byte[0];
            }
            byte[] bArrEncrypt2 = cryptoCipherGetSession2.encrypt(bArrReadChallenge);
            Intrinsics.checkNotNullParameter(bArrEncrypt2, "data");
            Long lValueOf4 = authSession2.handle;
            if (lValueOf4 != null) {
                if (((Long) lValueOf4).longValue() == 0) {
                    lValueOf4 = null;
                }
                if (lValueOf4 != null) {
                    AuthSession.writeKeyState(((Long) lValueOf4).longValue(), bArrEncrypt2);
                }
            }
            Long lValueOf5 = authSession2.handle;
            // Without a usable handle, z stays false and the check below fails.
            boolean z = false;
            if (lValueOf5 != null) {
                if (((Long) lValueOf5).longValue() == 0) {
                    lValueOf5 = null;
                }
                if (lValueOf5 != null) {
                    z = AuthSession.isLocked(((Long) lValueOf5).longValue());
                }
            }
            // When isLocked returns false, the thrown exception is caught below, the result is
            // FALSE, and the challenge exchange never runs.
            if (!z) {
                throw new RuntimeException("Password mismatch");
            }
            // The challenge is read, encrypted and written back only after the lock check passes.
            CryptoCipher cryptoCipherGetSession3 = authSession.getSession();
            Long lValueOf6 = authSession2.handle;
            if (lValueOf6 != null) {
                if (((Long) lValueOf6).longValue() == 0) {
                    lValueOf6 = null;
                }
                if (lValueOf6 != null) {
                    bArrReadChallenge = AuthSession.readChallenge(((Long) lValueOf6).longValue());
                    if (bArrReadChallenge == null) {
                        bArrReadChallenge = new byte[0];
                    }
                } else {
                    bArrReadChallenge = new byte[0];
                }
            } else {
                bArrReadChallenge = new byte[0];
            }
            byte[] bArrEncrypt3 = cryptoCipherGetSession3.encrypt(bArrReadChallenge);
            Intrinsics.checkNotNullParameter(bArrEncrypt3, "data");
            Long lValueOf7 = authSession2.handle;
            if (lValueOf7 != null) {
                Long l = ((Long) lValueOf7).longValue() == 0 ? null : lValueOf7;
                if (l != null) {
                    AuthSession.writeChallenge(l.longValue(), bArrEncrypt3);
                }
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            // On any failure, this tries to refresh deviceState using the encrypted session key. A
            // failure there is only logged, and the result stays FALSE.
            Log.w("AuthFlow", "password auth failed", e);
            try {
                authSession.deviceState = authSession2.getLifecycleState(authSession.getSession().encrypt(authSession2.getSessionKey()));
            } catch (Exception e2) {
                Log.w("AuthFlow", "refresh device state failed", e2);
            }
            return bool;
        }
    }
}
