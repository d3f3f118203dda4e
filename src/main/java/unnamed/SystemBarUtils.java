package unnamed;

import android.os.Build;

/**
 * Which vendor made the device, from Build.MANUFACTURER (case ignored).
 */
public class SystemBarUtils {

    public static boolean isManufacturer(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        return isManufacturer("HUAWEI", "HONOR");
    }

    public static boolean isXiaomi() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    /** A system property (android.os.SystemProperties, by reflection); "" when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
