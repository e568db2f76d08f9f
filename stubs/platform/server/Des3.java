// Stands in for the platform's 3DES encoding of the phone numbers it sends (DESede/ECB/PKCS5Padding,
// Base64) under the key shared with the app (the app's setting R.string.des3_key, a placeholder).
package platform.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Des3 {
    static final String KEY = "YOUR_PLATFORM_3DES_KEY__";

    public static String encode(String text) {
        try {
            byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
