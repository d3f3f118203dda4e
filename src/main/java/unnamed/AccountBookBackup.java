/*
 * Creates an encrypted backup of the app's data and returns its path, or null when a step fails.
 * backupAccountBook makes a timestamped folder under the backup root and copies the databases
 * directory and the shared_prefs directory into subfolders of it. It then zips that folder into a
 * ".bk" file beside it and deletes the folder. Finally it encrypts the zip into a ".en" file with
 * the public key from the app assets and deletes the plain zip, so the steps must run in this
 * order.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AccountBookBackup {
    public static final String backupRootDir = StoragePaths.backupPath;

    // 备份帐本，并返回加密后的文件路径
    public static String backupAccountBook(String prefix) {
        // A null prefix becomes empty, so the folder name is then only the timestamp.
        if (prefix == null) {
            prefix = "";
        }

        try {
            //1.检查指定地址文件夹是否存在，如果不存在，则新建
            File backupRootdir = new File(backupRootDir);
            if (FileUtils3.forceMkdir(backupRootdir)) {
                //2.拷贝帐本到根目录
                String backupDirName = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SS").format(Calendar.getInstance().getTime());
                // The folder name is the prefix followed by the time down to milliseconds; the zip
                // and the encrypted file reuse this name.
                File backupDir = new File(backupRootdir, backupDirName + File.separator);
                if (FileUtils3.forceMkdir(backupDir)) {
                    File databasesBackupDir = new File(backupDir, "databases" + File.separator);
                    File sharedPrefsBackupDir = new File(backupDir, "shared_prefs" + File.separator);

                    // If either subfolder cannot be created, nothing is copied and null is
                    // returned.
                    if (FileUtils3.forceMkdir(databasesBackupDir) && FileUtils3.forceMkdir(sharedPrefsBackupDir)) {
                        //1-拷贝文件
                        File databasesDir = new File(BookStorage.getDatabasesDir());
                        FileUtils3.copyDirectory(databasesDir, databasesBackupDir);

                        File sharedPrefsDir = new File(AppInfoUtil.getAppDataDir(BaseApplication.application) + "shared_prefs/");
                        FileUtils3.copyDirectory(sharedPrefsDir, sharedPrefsBackupDir);
                    } else {
                        return null;
                    }

                    //2.对备份目录打包
                    File zipFile = new File(backupRootdir.getAbsolutePath(), backupDirName + ".bk");
                    ZipUtils.zip(backupDir.getAbsolutePath(), zipFile);

                    //3.删除源文件
                    FileUtils3.forceDelete(backupDir);

                    //4.对备份文件加密
                    String orgPath = zipFile.getAbsolutePath();
                    String encryPath = orgPath + ".en";

                    // The key is read from the asset stream. The unencrypted zip is removed only
                    // after encryptFile returns, so a failure here leaves the zip and lands in the
                    // catch.
                    InputStream pubKey = BaseApplication.application.getAssets().open("key/public.key");
                    FileEncryptor.encryptFile(orgPath, encryPath, pubKey);

                    //5.删除压缩文件
                    FileUtils3.forceDeleteFile(new File(orgPath));
                    return encryPath;
                }
            }

        } catch (Exception e) {
            // Every exception is logged and turned into null; a false from the first two
            // forceMkdir calls skips to the final return null.
            LogHelper.logCaught("", "MyMoney", "AccountBookBackupHelper", e);
            return null;
        }
        return null;
    }
}
