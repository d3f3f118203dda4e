package unnamed;

import java.lang.reflect.Method;

/**
 * emui utils
 *
 */
public class EmuiUtils{

    /**
     * get emui version
     * @return return current emui version, the system property
     * "ro.build.version.emui" value, or an empty string on failure
     */
    public static String getEmuiVersion(){
        try {
            // SystemProperties is reached by reflection. Any failure, including running off
            // Android, yields an empty string.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(clz, "ro.build.version.emui");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * whether the emui version is EmotionUI_3.1
     */
    public static boolean isEmui(){
        // Only an exact match counts; any other version string returns false.
        if ("EmotionUI_3.1".equals(getEmuiVersion())) {
            return true;
        }else{
            return false;
        }
    }

}
