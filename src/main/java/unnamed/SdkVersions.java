/*
 * Returns fixed minimum and maximum supported SDK version strings.
 */
package unnamed;

public class SdkVersions {

    /**
     * 得到最小支持的SDK版本号
     */
    public static String getMinSupportedVersion() {
        return "1.1";
    }

    /**
     * 得到最大支持的SDK版本号
     */
    public static String getMaxSupportedVersion() {
        return "9.8";
    }

}
