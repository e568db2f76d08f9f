package net.cylalix.app.eyu.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

/**
 * The platform's 3DES encoding of personal data it sends (phone numbers): Base64 of
 * DESede/ECB/PKCS5Padding under the shared key of the setting R.string.des3_key (its UTF-8 bytes,
 * cut or zero-filled to 24).
 */
public class EncryptUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decode3Des(String encoded) throws Exception {
        byte[] key = Arrays.copyOf(EyuApplication.I.getString(R.string.des3_key).getBytes(UTF8), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT)), UTF8);
    }
}
