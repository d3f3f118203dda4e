/*
 * Resolves ICU configuration values in a fixed order. A system property with the key wins,
 * otherwise the entry from the ICUConfig.properties stream in the ICU data is used, and failing
 * that the caller's default.
 */
package unnamed;

import com.ibm.icu.impl.ICUData;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.MissingResourceException;
import java.util.Properties;

public class IcuConfig {
    public static final Properties properties;

    static {
        // A missing resource or a read failure is swallowed and leaves properties empty, so every
        // lookup then falls back to system properties and defaults.
        Properties props = new Properties();
        try {
            InputStream in = ICUData.getStream("/com/ibm/icu/ICUConfig.properties");
            if (null != in) {
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (MissingResourceException e2) {
        } catch (IOException e3) {
        }
        properties = props;
    }

    public static String getProperty(final String key) {
        return getPropertyOrDefault(key, null);
    }

    public static String getPropertyOrDefault(final String key, String defaultValue) {
        String value = null;
        // If the security manager denies the read, value stays null and the lookup continues with
        // the file.
        if (System.getSecurityManager() != null) {
            try {
                value = AccessController.doPrivileged(new PrivilegedAction<String>() {
                    @Override
                    public String run() {
                        return System.getProperty(key);
                    }
                });
            } catch (AccessControlException e) {
            }
        } else {
            value = System.getProperty(key);
        }
        // For example, a key absent from both sources with default "x" returns "x".
        return value == null ? properties.getProperty(key, defaultValue) : value;
    }
}
