/*
 * Static file helpers for templates. They build a template's path by prefixing
 * AppConfig.CONFIG_NAME, delete it recursively through FileUtils3, and report the free space under
 * the storage root.
 */
package unnamed;

import com.zenlanix.tlog.TLog;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * 账本模板相关的文件操作
 */
public class TemplateFileUtil {

    /**
     * 删除指定账本模板
     */
    public static void deleteTemplate(String templateName) {
        String templatePath = toTemplatePath(templateName);
        deleteRecursively(templatePath);
    }

    /**
     * 获取可用的存储空间
     */
    public static long getAvailableStorage() {
        long availableSpace = 0;
        String path = StoragePaths.getStorageRoot();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
        // give 4,096,000.
        availableSpace = availableBlocks * blockSize;
        return availableSpace;
    }

    /**
     * 获取指定账本模板存储路径
     */
    public static String toTemplatePath(String templateName) {
        // The name is appended directly, so any separator must already end CONFIG_NAME.
        return AppConfig.CONFIG_NAME + templateName;
    }
    /**
     * 递归删除目录及其内容
     */
    public static void deleteRecursively(String filePath) {
        try {
            FileUtils3.forceDelete(new File(filePath));
        } catch (IOException e) {
            TLog.e("", "book", "TemplateFileUtil", e);
        }
    }
}
