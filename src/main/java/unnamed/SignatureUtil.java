package unnamed;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Hash of an app's signing certificate, in the form OAuthActivity's signature whitelist holds: the
 * MD5 of the first certificate's bytes as 32 upper-case hex digits. Null when there is no certificate.
 */
public final class SignatureUtil {

    public static String hash(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
