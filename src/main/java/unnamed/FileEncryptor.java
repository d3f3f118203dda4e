/*
 * Encrypts a file in two layers. The source is AES-encrypted with a fresh random key into a
 * sibling temp file, and that key is encrypted with an RSA public key read from the stream. The
 * output file then receives a header followed by the AES ciphertext. Any exception is logged and
 * swallowed, so callers get no failure signal.
 */
package unnamed;

import com.beltezo.common.util.RSAUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.interfaces.RSAPublicKey;

public class FileEncryptor {
    /**
     * 加密文件
     */
    public static void encryptFile(String sourceFilePath, String encryptFilePath, InputStream secretKeyStream) {
        try {
            byte[] aesSecretKey = AesCipher.generateRandomKey();
            // 先把源文件使用随机密钥进行加密
            String encryptSourceFileTempPath = sourceFilePath + ".tmp";
            AesCipher.encryptFile(aesSecretKey, sourceFilePath, encryptSourceFileTempPath);

            // 将加密后文件同随机密钥合并成新的加密文件
            RSAPublicKey publicKey = RSAUtil.loadPublicKey(secretKeyStream);
            byte[] aesSecretKeyEncryptByteArray = RSAUtil.encrypt(publicKey, aesSecretKey);
            File encryptFile = new File(encryptFilePath);
            try {
                // When touch returns false nothing is written, yet the finally below still deletes
                // the temp file.
                if (FileUtils3.touch(encryptFile)) {
                    InputStream encryptSourceFileTempIs = null;
                    OutputStream encryptFileOs = null;
                    try {
                        encryptSourceFileTempIs = new FileInputStream(encryptSourceFileTempPath);
                        encryptFileOs = new FileOutputStream(encryptFile);

                        DataOutputStream dataOutputStream = new DataOutputStream(encryptFileOs);
                        // The header is the int 1, then the encrypted key length, then the key
                        // bytes; DataOutputStream writes both ints big-endian, and a reader must
                        // consume both before the ciphertext.
                        dataOutputStream.writeInt(1);
                        dataOutputStream.writeInt(aesSecretKeyEncryptByteArray.length);
                        dataOutputStream.write(aesSecretKeyEncryptByteArray);
                        dataOutputStream.flush();

                        // The ciphertext is copied straight to the underlying stream after the
                        // header, so it starts at byte 8 plus the key length; a 256-byte encrypted
                        // key puts it at 264.
                        StreamUtils.copyTo(encryptSourceFileTempIs, encryptFileOs);
                    } finally {
                        StreamUtils.closeQuietly(encryptSourceFileTempIs);
                        StreamUtils.closeQuietly(encryptFileOs);
                    }
                }
            } finally {
                FileUtils3.forceDeleteFile(new File(encryptSourceFileTempPath));
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "encrypt", "encryptFile", e);
        }
    }
}
