/*
 * Returns a fresh Android keystore key-spec builder for an alias and purpose flags.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecFactory {

    public static KeyGenParameterSpec.Builder createBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
