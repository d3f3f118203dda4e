package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.beltezo.helper.ImageHelper;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public final class BasicDataIconHelper {
    /**
     * 37 dp converted to pixels once, when the class loads. loadBitmap uses it as both width and
     * height.
     */
    public static final int iconSize = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 37.0f);

    /**
     * copy固定图标到目标文件夹
     */
    public static void copyIconFiles(String sourcePath, String destPath) {
        // One IOException ends the whole loop. Files after the failing one are not copied, and the
        // error is only logged.
        try {
            //copy图标文件
            File sourceFolder = new File(sourcePath);
            if(sourceFolder.exists()) {
                // Only regular files are copied; subdirectories are skipped.
                File[] files = sourceFolder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile();
                    }
                });
                if(files != null && files.length > 0) {
                    for(File file : files) {
                        File tarFile = new File(destPath, file.getName());
                        // Existing targets are never overwritten, so repeated calls copy only the
                        // missing files.
                        if(!tarFile.exists()) {
                            FileUtils3.copyFile(file, tarFile);
                        }

                        // Each file is also copied to the public photo directory, whether or not
                        // the first copy was skipped.
                        File publicFile = new File(PhotoFileManager.PHOTO_DIR, file.getName());
                        if(!publicFile.exists()) {
                            FileUtils3.copyFile(file, publicFile);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogHelper.logDebug("BasicDataIconHelper", e.getMessage());
        }
    }

    public static int getIconResB() {
        return IconResources.receivePaymentIcon;
    }

    public static int getIconResC() {
        return IconResources.loanOutIcon;
    }

    public static int getIconResD() {
        return IconResources.balanceChangeIcon;
    }

    public static int getIconResF() {
        return IconResources.borrowIcon;
    }

    /**
     * 根据账户资金类型获取图标
     */
    public static int getIconResByAccountType(long fundType) {
        // Keep these fund-type keys in step with getIconFileName. Unknown types fall back to the
        // cash icon, while type 2 maps to a separate default icon.
        return fundType == 2L ? IconResources.defaultAccountIcon
                : fundType == 14L ? IconResources.creditRepayIcon
                : fundType == 4L ? IconResources.bankCardIcon
                : fundType == 8L ? IconResources.virtualAccountIcon
                : fundType == 12L ? IconResources.debtAccountIcon
                : fundType == 15L ? IconResources.companyReimburseIcon
                : fundType == 23L ? IconResources.fundAccountIcon
                : fundType == 31L ? IconResources.insuranceIcon
                : IconResources.accountCashIcon;
    }

    /**
     * 获取默认图标
     */
    public static int getDefaultIconRes() {
        return IconResources.accountCashIcon;
    }

    /**
     *  根据账户资金类型获取图片名
     */
    public static String getIconFileName(long fundType) {
        // Uses the same keys as getIconResByAccountType. Type 2 and unknown types share one file
        // name.
        return fundType == 2L ? "zhang_hu_xianjin_2"
                : fundType == 14L ? "zhang_hu_xinyongka_1"
                : fundType == 4L ? "liu_shui_lixizhichu"
                : fundType == 8L ? "zhang_hu_xuni"
                : fundType == 12L ? "zhang_hu_fuzhai_1"
                : fundType == 15L ? "zhang_hu_zhaiquan_1"
                : fundType == 23L ? "zhang_hu_jijinzhanghu"
                : fundType == 31L ? "liu_shui_jinrongbaoxian"
                : "zhang_hu_xianjin_2";
    }

    public static int getIconResJ() {
        return IconResources.cashFlowOtherIcon;
    }

    public static int getIconResK() {
        return IconResources.yyfyPaymentIcon;
    }

    public static int getIconResL() {
        return IconResources.projectFolderIcon;
    }

    public static int getIconResM() {
        return IconResources.mortgageIcon;
    }

    /**
     * 解析图标名称
     */
    public static String resolveIconPath(String iconName) {
        // Lookup order: the public photo directory, then the current account book's basic icon
        // directory, then a remote URL. Null, empty or unresolved names give an empty string,
        // never null.
        if (iconName == null || iconName.isEmpty()) {
            return "";
        }

        String path = PhotoFileManager.PHOTO_DIR + iconName;
        if (new File(path).exists()) {
            return path;
        }

        path = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentAccountBook()).getBasicIconDir(iconName);
        if(new File(path).exists()) {
            return path;
        }

        // Only names with this prefix resolve to a remote image. Any other name not found on disk
        // yields an empty string.
        if (iconName.startsWith("group")){
            return ImageHelper.resolveImageUrl(iconName);
        }

        return "";
    }

    public static int getIconResO() {
        return IconResources.lendOutIcon;
    }

    public static int getIconResP() {
        return IconResources.repayIcon;
    }

    public static int getIconResQ() {
        return IconResources.transferIcon;
    }

    public static int getIconResR() {
        return IconResources.transferInIcon;
    }

    public static int getIconResS() {
        return IconResources.transferOutIcon;
    }

    /**
     * 判断图标是否是自带图标，传不带后缀名的iconName，举例：zhang_hu_xianjin_2
     */
    public static boolean isBuiltinIcon(String iconName){
         return IconResources.containsIcon(iconName);
    }

    /**
     * 将公共图标库中的图标复制到账套目录
     */
    public static void copyIconToAccountBook(String iconName) {
        // Copies only when the public file exists and the book's copy does not. An existing copy
        // is left unchanged, and a failed copy is only logged.
        if(TextUtils.isEmpty(iconName))
            return;

        String publicPath = PhotoFileManager.getPublicPath(iconName);
        File publicFile = new File(publicPath);
        if(publicFile.exists()) {
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
            File privatePath = new File(PhotoFileManager.getInstance(accountBookVo).getBasicIconDir(iconName));
            if(!privatePath.exists()) {
                try {
                    FileUtils3.copyFile(publicFile, privatePath);
                } catch (IOException e) {
                    LogHelper.logCaught("流水", "trans", "BasicDataIconHelper", e);
                }
            }
        }
    }

    /**
     * Returns null when the name resolves to no path. Otherwise the image is loaded and resized to
     * an iconSize square.
     */
    public static Bitmap loadBitmap(String imageName) {
        Bitmap result = null;

        String path = resolveIconPath(imageName);
        if (!TextUtils.isEmpty(path)) {
            result = SkateLoader.load(path).resolver(IconFileResolver.INSTANCE).resize(iconSize, iconSize).get();
        }

        return result;
    }

}
