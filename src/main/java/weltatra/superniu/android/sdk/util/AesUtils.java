/*
 * Encrypts a string with AES in CBC mode. The cipher is requested with no padding, so the method
 * pads the bytes with zeros itself. Any failure, such as a key whose byte length AES rejects, is
 * printed and null is returned instead of thrown.
 */
package weltatra.superniu.android.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static byte[] encrypt(String str, String password) throws Exception {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // For AES this is 16 bytes.
            int blockSize = cipher.getBlockSize();

            String iv = "1236547887654123";//IV keylength must be 128 bits
            // pad the plaintext with zero bytes up to a multiple of the block size
            byte[] dataBytes = str.getBytes();
            int plaintextLength = dataBytes.length;

            // Rounds up to the next block: 20 bytes give 20 + (16 - 4) = 32, while 32 stays 32 and
            // 0 stays 0.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            // The bytes past the input stay zero from array creation, which is the padding.
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The key bytes use the platform charset, and their count must be 16, 24 or 32 for
            // AES.
            SecretKeySpec keyspec = new SecretKeySpec(password.getBytes(), "AES");
            // CBC needs an IV of exactly one block, 16 bytes.
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            return encrypted;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
