package unnamed;

/**
 * File name parts: the extension with its dot, and the name before it.
 */
public class FileNameUtil {

    /**
     * Returns the extension with its leading dot (".apk"), or null when the name has none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < fileName.lastIndexOf('/')) {
            return null;
        }
        return fileName.substring(dot);
    }

    /**
     * Returns the name without its extension; a name without one comes back whole.
     */
    public static String getNameWithoutExtension(String fileName) {
        String ext = getExtension(fileName);
        return ext == null ? fileName : fileName.substring(0, fileName.length() - ext.length());
    }
}
