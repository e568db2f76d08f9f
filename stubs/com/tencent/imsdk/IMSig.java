// Stand-in helper for the Tencent IM SDK 3.x user sig (not part of the real SDK): a sig is the
// lower-case hex HMAC-SHA256 of the identifier under a shared secret (System property "im.secret",
// default "im-test-secret"). The IM stand-in's login checks it; the server replacement issues it.
package com.tencent.imsdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IMSig {
    private IMSig() {
    }

    public static String sign(String identifier) {
        try {
            String secret = System.getProperty("im.secret", "im-test-secret");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] h = mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(h.length * 2);
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(String identifier, String sig) {
        if (identifier == null || sig == null) return false;
        return MessageDigest.isEqual(sign(identifier).getBytes(StandardCharsets.UTF_8),
                sig.getBytes(StandardCharsets.UTF_8));
    }
}
