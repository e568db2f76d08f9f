/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex text.
 */
package net.cylalix.app.eyu.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text, as 32 lower-case hex digits. */
public class MD5 {
    public static String getMD5String(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x puts back the leading
            // zeros that number drops, so a digest starting with byte 0x0A gives "0a…" and not
            // "a…".
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
