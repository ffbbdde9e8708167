/*
 * Turns hex cipher text back into a UTF-8 string.
 */
package cn.velnotix.hnmobile.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC 解密：8 位密钥同时作向量，密文为十六进制（不分大小写）
 */
public class DesCrypt {
    public static String decrypt(String data, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        // Two hex digits make one byte; with an odd length the last digit is ignored, and a
        // non-hex digit throws NumberFormatException.
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // The key must be exactly 8 UTF-8 bytes: a shorter one fails DESKeySpec, and a longer one
        // fails as an 8-byte DES IV.
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(bytes), "UTF-8");
    }
}
