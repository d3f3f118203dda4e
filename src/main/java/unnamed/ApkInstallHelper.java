/*
 * Starts installing an APK file from a path. installApk first reads the unknown-sources setting.
 * If it reads as allowed, a system view intent for the package-archive MIME type is started
 * directly. Otherwise an in-app page built by ActivityNavHelper is opened and gets the path as the
 * extra "install_path". isApkArchiveValid is a separate check that the file parses as a package
 * archive.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.beltezo.helper.ActivityNavHelper;

import java.io.File;

/**
 * 手动安装apk的功能封装类
 */
public class ApkInstallHelper {

    public static void installApk(Context context, String apkPath) {
        if (isUnknownSourcesAllowed()) {
            startInstallIntent(context, apkPath);
        } else {
            openInstallPage(context, apkPath);
        }
    }

    public static void startInstallIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception here, such as no activity able to take the intent, is caught and
            // dropped, so the caller gets no signal.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 是否允许安装未知来源应用，读取失败时视为允许
     * @return true/false
     */
    public static boolean isUnknownSourcesAllowed() {
        // Starts at 1 so that an exception from the read counts as allowed; a missing setting
        // instead gives the default 0, not allowed.
        int result = 1;
        try {
            result = Settings.Secure.getInt(BaseApplication.application.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        } catch (Exception e) {

        }
        return (result != 0);
    }

    /**
     * 是否是完整的Apk包
     * @param apkPath  apk包地址
     * @return true/false
     */
    public static boolean isApkArchiveValid(String apkPath) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = BaseApplication.application.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {

        }
        // A file that can't be parsed gives null, and a thrown exception leaves null too; both
        // give false.
        return (packageInfo != null);
    }

    public static void openInstallPage(Context context, String path) {
        // A null context or a null or empty path makes the call do nothing.
        if (context != null && !TextUtils.isEmpty(path)) {
            Intent intent = ActivityNavHelper.buildTransForbiddenIntent(context);
            intent.putExtra("install_path", path);
            context.startActivity(intent);
        }
    }
}
