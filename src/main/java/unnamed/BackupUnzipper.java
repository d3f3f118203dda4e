/*
 * Extracts a backup zip into a directory and cuts a leading folder prefix off the entry names. A
 * first pass over the entries takes the prefix from the entry containing mymoney.sqlite. A second
 * pass writes each entry under the output directory with that prefix removed, creating folders as
 * needed. The archive is closed in the finally block even when extraction throws.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class BackupUnzipper {
    public static void unzipBackup(String zipFilePath,String outPutFileDirectory) throws IOException {
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()){
            throw new FileNotFoundException(BaseApplication.application.getString(R.string.ZipUtil_res_id_2) + zipFile.getAbsolutePath());
        }

        File outPutFileDir = new File(outPutFileDirectory);
        if (!outPutFileDir.exists()){
            outPutFileDir.mkdirs();
        }
        String outPutCanonicalPath = outPutFileDir.getCanonicalPath();

        ZipArchive srcZip = new ZipArchive(zipFile);
        Enumeration<?> entries;
        try {
            entries = srcZip.entries();
            String prefix = "";
            while(entries.hasMoreElements()){
                //第一次执行，找出文件前缀
                ZipEntry2 entry = (ZipEntry2)entries.nextElement();
                String zipEntryName = entry.getName();
                // indexOf greater than zero needs something before mymoney.sqlite: for
                // bak/mymoney.sqlite the prefix becomes bak/, while a bare mymoney.sqlite at the
                // root leaves the prefix empty and every name unchanged.
                if(!TextUtils.isEmpty(zipEntryName) && zipEntryName.indexOf("mymoney.sqlite") > 0){
                    prefix = zipEntryName.replaceAll("mymoney.sqlite", "");
                    break;
                }
            }

            entries = srcZip.entries();
            //第二次执行以便将文件前缀替换
            while(entries.hasMoreElements()){
                ZipEntry2 entry = (ZipEntry2)entries.nextElement();
                String zipEntryName = entry.getName();
                if(!TextUtils.isEmpty(prefix)){
                    // Cuts by length alone, so with prefix bak/ the entry bak/photos/a.jpg becomes
                    // photos/a.jpg.
                    zipEntryName = zipEntryName.substring(prefix.length());
                }

                File file = new File(outPutFileDir, zipEntryName);
                String fileCanonicalPath = file.getCanonicalPath();
                // Rejects any entry whose canonical path resolves outside the output directory,
                // such as a name with ../ segments; appending the separator stops a sibling
                // directory like out2 from passing the prefix test for out.
                if (!fileCanonicalPath.equals(outPutCanonicalPath)
                        && !fileCanonicalPath.startsWith(outPutCanonicalPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }

                if(file.isDirectory() || entry.isDirectory()){
                    file.mkdirs();
                    continue;
                }

                //判断文件夹是否存在
                File folder = file.getParentFile();
                if(!folder.exists())
                    folder.mkdirs();

                //将文件内容写到这个文件下
                InputStream inputStream = srcZip.getInputStream(entry);
                FileUtils3.copyInputStreamToFile(inputStream,file);
            }

        } finally {
            srcZip.close();
        }

    }
}
