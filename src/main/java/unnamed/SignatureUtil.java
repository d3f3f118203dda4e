package unnamed;

import android.content.pm.Signature;

import java.util.Locale;

/**
 * Hash of an app's signing certificate, in the form OAuthActivity's signature whitelist holds: the
 * MD5 of the first certificate's bytes (as AppUtils.getSignatureHash takes it) as 32 upper-case hex
 * digits. Null when there is no certificate.
 */
public final class SignatureUtil {

    public static String hash(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        String md5 = Md5Util.md5Hex(signatures[0].toByteArray());
        return md5 == null ? null : md5.toUpperCase(Locale.US);
    }
}
