/*
 * File checks and reads: validity, emptiness, text with a charset or a fallback value, and child
 * names.
 */
package unnamed;

import java.io.File;

/**
 * 封装文件操作
 */
public interface FileOperations {

    boolean isValidFile(File file);

    boolean isEmptyFile(File file);

    String readText(File file, String charsetName);

    String readTextOrDefault(File file, String defaultValue);

    String[] listChildren(File file);

}
