/*
 * Sets up encryption toward a fixed server public key. Each instance makes a fresh EC key pair,
 * runs ECDH between its private key and the embedded server key, and uses the raw shared secret as
 * an AES key. publicKey exposes the ephemeral public half, which the other side needs to derive
 * the same secret. createEncryptor, and newCipher, which only calls it, return a new AES-GCM
 * encrypting cipher with a random IV on each call.
 */
package app.feedback;

import app.security.ConscryptProviderHolder;

import kotlin.Pair;

import java.io.Closeable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureChannel implements Closeable {
    public static final SecureChannelCompanion Companion = new SecureChannelCompanion();
    /**
     * The server key is kept in X.509 SubjectPublicKeyInfo encoding, the form X509EncodedKeySpec
     * expects.
     */
    public static final byte[] encodedServerKey = Base64.getDecoder()
            .decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAElEQkfEiSyIw5PGFEM/k9U56ute8b1RWZx6mUaHc++cCbEB4sfE72igTF/t1lNOWsARUWJFTO60fFsYgJmoyS6g==");
    public final SecretKeySpec aesKey;
    public final PublicKey publicKey;

    static {
        // Touching the Companion initializes ConscryptProviderHolder when SecureChannel is first
        // used. This happens before the constructor looks up the "Conscrypt" provider by name, a
        // lookup that throws NoSuchProviderException if no such provider is registered.
        ConscryptProviderHolder.Companion.getClass();
    }

    public SecureChannel() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        PublicKey serverKey = KeyFactory.getInstance("EC", "Conscrypt").generatePublic(new X509EncodedKeySpec(encodedServerKey));
        KeyPairGenerator instance = KeyPairGenerator.getInstance("EC", "Conscrypt");
        // A 256-bit curve makes the ECDH secret 32 bytes, so the AES key below is 256 bits. The
        // agreement fails if the server key is on a different curve.
        instance.initialize(256);
        KeyPair keyPair = instance.genKeyPair();
        this.publicKey = keyPair.getPublic();
        KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH", "Conscrypt");
        keyAgreement.init(keyPair.getPrivate());
        keyAgreement.doPhase(serverKey, true);
        byte[] sharedSecret = keyAgreement.generateSecret();
        try {
            this.aesKey = new SecretKeySpec(sharedSecret, "AES");
        } finally {
            // Wipe the raw shared secret once the key spec holds its copy.
            Arrays.fill(sharedSecret, (byte) 0);
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    /** A new encryptor as the telemetry zipping names it (createEncryptor). */
    public final Pair<byte[], Cipher> newCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException {
        return createEncryptor();
    }

    public final Pair<byte[], Cipher> createEncryptor() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException {
        // GCM here uses a 12-byte IV and must never reuse one under the same key. Each call
        // therefore draws a new random IV and returns it with the cipher, since decryption needs
        // the same IV.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher instance = Cipher.getInstance("AES/GCM/NoPadding", "Conscrypt");
        // Mode 1 is Cipher.ENCRYPT_MODE, and 128 is the authentication tag length in bits.
        instance.init(1, this.aesKey, new GCMParameterSpec(128, iv));
        return new Pair(iv, instance);
    }
}
