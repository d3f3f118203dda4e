package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

/**
 * 提供对 {@code ZipFile} 构造方法的支持方法。
 *
 */
public final class ZipFiles {

    /**
     * 打开 zip 文件以进行读取。
     *
     * @param name   zip 文件的名称。
     * @param charset 用于解码条目名称和注释的字符集。
     * @throws IOException 在发生 I/O 错误时抛出。
     */
    public static ZipFile openZipFile(String name, Charset charset) throws IOException {
        // Entry names and comments are decoded with the given charset instead of UTF-8.
        return new ZipFile(name, charset);
    }

}
