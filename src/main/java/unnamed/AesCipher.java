package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a raw 16-byte key ("AES", i.e. ECB with PKCS5 padding, as AesUtils and AESEncryptUtil
 * use): the backup key's decryption (BackupHelper.writeBackupKey) and FileEncryptor's random-key
 * file encryption.
 */
public class AesCipher {

    public static byte[] generateRandomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static void encryptFile(byte[] key, String sourcePath, String targetPath) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        InputStream in = new FileInputStream(sourcePath);
        OutputStream out = null;
        try {
            out = new CipherOutputStream(new FileOutputStream(targetPath), cipher);
            IoUtils2.copy(in, out);
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
