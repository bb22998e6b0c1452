/*
 * Classifies and decodes key text given in either hex or Base64. isBase64Key and decodeKey both
 * trim the input and test for hex first, so an even-length run of hex digits counts as hex even
 * when it is also valid Base64. Base64 text must have a length divisible by four, use only the
 * standard alphabet with '=' and decode to between 16 and 256 bytes. decodeKey returns null on any
 * rejection, and toHexString renders bytes as lowercase two-digit hex.
 */
package app.security;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.ranges.d_2;
import kotlin.Result;
import P5.i_2;

/** Hex and Base64 key parsing helpers. */
public abstract class EncodingUtils {

    /**
     * Anchored at both ends, so the whole string must be hex digits, and there must be at least
     * one.
     */
    public static final Pattern HEX_PATTERN;
    public static final Pattern BASE64_PATTERN;

    static {
        Pattern compiledPattern = Pattern.compile("^[0-9a-fA-F]+$");
        i_2.d(compiledPattern, "compile(...)");
        HEX_PATTERN = compiledPattern;
        Pattern compile = Pattern.compile("^[A-Za-z0-9+/=]+$");
        i_2.d(compile, "compile(...)");
        BASE64_PATTERN = compile;
    }

    /**
     * Returns false for null, blank or hex-form input. For example, "deadbeef" is treated as hex,
     * not Base64, even though it is eight characters from the Base64 alphabet.
     */
    public static boolean isBase64Key(CharSequence key) {
        String charutf8 = key == null ? null : key.toString();
        if (charutf8 == null) {
            return false;
        }
        int i = 0;
        int i2 = charutf8.length() - 1;
        boolean z = false;
        // Trim characters up to ' ' from both ends
        while (i <= i2) {
            char charAt = charutf8.charAt(!z ? i : i2);
            boolean check = i_2.f(charAt, ' ') <= 0;
            if (!z) {
                if (!check) {
                    z = true;
                } else {
                    i++;
                }
            } else if (!check) {
                break;
            } else {
                i2--;
            }
        }
        String trimString = charutf8.subSequence(i, i2 + 1).toString();
        if (trimString == null) {
            return false;
        } else if (trimString.length() == 0) {
            return false;
        } else if (isHexString(trimString)) {
            return false;
        }

        // Example: 22 characters are rejected here before any decoding, while 24 pass on to the
        // pattern check.
        if (trimString.length() % 4 != 0) {
            return false;
        }

        Matcher base64matcher = BASE64_PATTERN.matcher(trimString);
        if (!base64matcher.matches()) {
            return false;
        }

        byte[] decodedBytes;
        try {
            Base64.Decoder decoder = Base64.getMimeDecoder();
            decodedBytes = decoder.decode(trimString);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // The accepted size is 16 to 256 bytes inclusive. For example, 24 unpadded characters
        // decode to 18 bytes and pass, while 20 characters decode to 15 bytes and fail.
        return (decodedBytes.length >= 16) && (decodedBytes.length < 257);
    }

    /**
     * Does no trimming, so callers trim first. Example: "abc" fails on its odd length, and "0g"
     * fails the pattern.
     */
    public static boolean isHexString(String charutf8) {
        String charutf8Checked = charutf8.toString();
        if (charutf8Checked == null) {
            return false;
        } else if (charutf8Checked.length() == 0) {
            return false;
        } else if (charutf8Checked.length() % 2 != 0) {
            return false;
        }
        Matcher hexMatcher = HEX_PATTERN.matcher(charutf8Checked);
        return hexMatcher.matches();
    }

    /**
     * Uses the same hex-before-Base64 order as isBase64Key, so both methods agree on which form a
     * string is in.
     */
    public static byte[] decodeKey(String charutf8) {
        int i = 0;
        int length = charutf8.length() - 1;
        boolean z = false;
        // Trim characters up to ' ' from both ends
        while (i <= length) {
            char charAt = charutf8.charAt(!z ? i : length);
            boolean isCompare = i_2.f(charAt, ' ') <= 0;
            if (!z) {
                if (!isCompare) {
                    z = true;
                } else {
                    i++;
                }
            } else if (!isCompare) {
                break;
            } else {
                length--;
            }
        }
        String trimString = charutf8.subSequence(i, length + 1).toString();
        if (trimString == null) {
            return null;
        } else if (trimString.length() == 0) {
            return null;
        } else if (isHexString(trimString)) {
            Object decoded;
            try {
                // Locale.ROOT keeps the lowercasing independent of the device locale.
                String lowerCaseHex = trimString.toLowerCase(Locale.ROOT);
                i_2.d(lowerCaseHex, "toLowerCase(...)");
                decoded = d_2.d(lowerCaseHex);
            } catch (Throwable e) {
                // Any throwable from the hex path is captured as a value, so the check below
                // returns null instead of throwing.
                decoded = z5.a.b(e);
            }
            // A failed hex decode yields null
            return (byte[]) (decoded instanceof Result.Failure ? null : decoded);
        }

        byte[] base64Decoded;
        try {
            Base64.Decoder decoder = Base64.getMimeDecoder();
            base64Decoded = decoder.decode(trimString);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // This is the same 16 to 256 byte window as isBase64Key. Accepted bytes are turned back
        // into hex and passed to d_2.d, the same call the hex branch uses.
        if ((base64Decoded.length >= 16) && (base64Decoded.length < 257)) {
            String hexstr = toHexString(base64Decoded);
            return d_2.d(hexstr);
        } else {
            return null;
        }
    }


    public static String toHexString(byte[] bArr) {
        // Arrays bytes to hexadecimal
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            // Masking with 255 keeps negative bytes from printing as sign-extended ints. For
            // example, -1 becomes "ff", and 10 becomes "a", which is padded to "0a".
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                // Pad single-digit values with a leading zero
                sb.append('0');
            }
            sb.append(hexString);
        }
        String hexstring = sb.toString();
        i_2.d(hexstring, "toString(...)");
        return hexstring;
    }
}
