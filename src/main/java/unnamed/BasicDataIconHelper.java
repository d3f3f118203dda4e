/*
 * Maps account fund types and transaction kinds to built-in icon resources and file names, finds
 * custom icon files on disk and loads them as bitmaps. Icon files live in two places: a shared
 * photo directory, and a basic icon directory for each account book that is reached through the
 * current account book. resolveIconPath and copyIconToAccountBook move between these two places.
 * Most methods below the getIconResX group are aliases that return one of those same resources, so
 * changing a base getter changes every alias that calls it.
 */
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
     * Target edge length in pixels for loaded icon bitmaps: 37.0 converted to pixels against the
     * application object once when the class loads.
     */
    public static final int iconSize = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 37.0f);

    /**
     * copy固定图标到目标文件夹
     */
    public static void copyIconFiles(String sourcePath, String destPath) {
        // Copies each regular file in sourcePath, skipping subfolders, into both destPath and the
        // shared photo directory; a missing source folder does nothing.
        try {
            //copy图标文件
            File sourceFolder = new File(sourcePath);
            if(sourceFolder.exists()) {
                File[] files = sourceFolder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile();
                    }
                });
                if(files != null && files.length > 0) {
                    for(File file : files) {
                        File tarFile = new File(destPath, file.getName());
                        // Checked per target, so a file that already exists in a target is left as
                        // it is and repeated calls copy nothing again.
                        if(!tarFile.exists()) {
                            FileUtils3.copyFile(file, tarFile);
                        }

                        File publicFile = new File(PhotoFileManager.PHOTO_DIR, file.getName());
                        if(!publicFile.exists()) {
                            FileUtils3.copyFile(file, publicFile);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException on any file ends the whole loop, so the files after it are not
            // copied; the error is only logged.
            LogHelper.logDebug("BasicDataIconHelper", e.getMessage());
        }
    }

    public static int getIconResB() {
        return IconResources.cashFlowCollectDebtIcon;
    }

    public static int getIconResC() {
        return IconResources.cashFlowWaiveDebtIcon;
    }

    public static int getIconResD() {
        return IconResources.cashFlowBalanceChangeIcon;
    }

    public static int getIconResF() {
        return IconResources.cashFlowBorrowInIcon;
    }

    /**
     * 根据账户资金类型获取图标
     */
    public static int getIconResByAccountType(long fundType) {
        // Unlisted fund types fall back to the cash icon; for example, 14 gives the credit-card
        // repayment icon and 99 gives the cash icon.
        return fundType == 2L ? IconResources.defaultAccountIcon
                : fundType == 14L ? IconResources.creditCardRepaymentIcon
                : fundType == 4L ? IconResources.accountBankCardIcon
                : fundType == 8L ? IconResources.accountVirtualIcon
                : fundType == 12L ? IconResources.accountLiabilityIcon
                : fundType == 15L ? IconResources.accountReimbursementIcon
                : fundType == 23L ? IconResources.accountFundIcon
                : fundType == 31L ? IconResources.cashFlowFinanceInsuranceIcon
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
        // Runs parallel to getIconResByAccountType but for file names: type 2 and any unlisted
        // type share the same name, so a new fund type must be added to both chains to keep icon
        // and name in step.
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
        return IconResources.operatingPaymentIcon;
    }

    public static int getIconResL() {
        return IconResources.projectFolderIcon;
    }

    public static int getIconResM() {
        return IconResources.cashFlowBadDebtIcon;
    }

    /**
     * 解析图标名称
     */
    public static String resolveIconPath(String iconName) {
        // A null or empty name resolves to an empty string, which callers such as loadBitmap treat
        // as not found.
        if (iconName == null || iconName.isEmpty()) {
            return "";
        }

        // The name is appended straight to PHOTO_DIR; no separator is added here.
        String path = PhotoFileManager.PHOTO_DIR + iconName;
        if (new File(path).exists()) {
            return path;
        }

        // The second place looked in is the current account book's basic icon directory, so the
        // result depends on which book is current.
        path = PhotoFileManager.getInstance(AccountBookManager.getInstance().getCurrentAccountBook()).getBasicIconDir(iconName);
        if(new File(path).exists()) {
            return path;
        }

        // A name that starts with group and exists in neither folder is treated as a remote image,
        // and ImageHelper turns it into a URL instead of a file path.
        if (iconName.startsWith("group")){
            return ImageHelper.resolveImageUrl(iconName);
        }

        return "";
    }

    public static int getIconResO() {
        return IconResources.cashFlowLendOutIcon;
    }

    public static int getIconResP() {
        return IconResources.cashFlowRepayDebtIcon;
    }

    public static int getIconResQ() {
        return IconResources.cashFlowTransferIcon;
    }

    public static int getIconResR() {
        return IconResources.cashFlowTransferInIcon;
    }

    public static int getIconResS() {
        return IconResources.cashFlowTransferOutIcon;
    }

    /**
     * 判断图标是否是自带图标，传不带后缀名的iconName，举例：zhang_hu_xianjin_2
     */
    public static boolean isBuiltinIcon(String iconName){
         // Checks the bare name, without extension, against the bundled icon set only; a file on
         // disk does not count.
         return IconResources.containsIcon(iconName);
    }

    /**
     * 将公共图标库中的图标复制到账套目录
     */
    public static void copyIconToAccountBook(String iconName) {
        // Copies a shared icon into the current book's icon directory only when the shared file
        // exists and the book's copy does not; failures are logged, not thrown.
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

    public static Bitmap loadBitmap(String imageName) {
        Bitmap result = null;

        // Returns null when no path resolves; otherwise loads the icon through BitmapCache2 with
        // IconFileResolver as resolver, resized to iconSize on both sides.
        String path = resolveIconPath(imageName);
        if (!TextUtils.isEmpty(path)) {
            result = BitmapCache2.load(path).resolver(IconFileResolver.INSTANCE).resize(iconSize, iconSize).get();
        }

        return result;
    }

    // The forms the callers use for the icons above.

    /** The default category icon. */
    public static int getDefaultCategoryIconRes() {
        // The category aliases all return the cashFlowOtherIcon resource through getIconResJ.
        return getIconResJ();
    }

    public static int getDefaultCategoryIconResId() {
        return getIconResJ();
    }

    public static int getDefaultCategoryIcon() {
        return getIconResJ();
    }

    public static int getCategoryDefaultIcon() {
        return getIconResJ();
    }

    public static int getCategoryIconRes() {
        return getIconResJ();
    }

    public static int getDefaultIconResId() {
        return getIconResJ();
    }

    public static int getIconRes() {
        return getIconResJ();
    }

    /** The default corporation (merchant) icon. */
    public static int getDefaultCorporationIconRes() {
        // The corporation and merchant aliases all return the operatingPaymentIcon resource
        // through getIconResK.
        return getIconResK();
    }

    public static int getDefaultCorpIcon() {
        return getIconResK();
    }

    public static int getCorporationDefaultIcon() {
        return getIconResK();
    }

    public static int getDefaultMerchantIcon() {
        return getIconResK();
    }

    public static int getMerchantIconRes() {
        return getIconResK();
    }

    /** The default project icon. */
    public static int getDefaultProjectIconRes() {
        // The project aliases return projectFolderIcon through getIconResL, and so does
        // getSpecialProjectIcon further down.
        return getIconResL();
    }

    public static int getProjectDefaultIcon() {
        return getIconResL();
    }

    public static int getDefaultProjectIcon() {
        return getIconResL();
    }

    public static int getProjectIconRes() {
        return getIconResL();
    }

    /** The default account icon. */
    public static int getDefaultAccountIcon() {
        // The account aliases return the cash icon, which is the same fallback that
        // getIconResByAccountType uses for unlisted fund types.
        return getDefaultIconRes();
    }

    public static int getDefaultAccountIconRes() {
        return getDefaultIconRes();
    }

    public static int getAccountDefaultIcon() {
        return getDefaultIconRes();
    }

    public static int getAccountIconRes() {
        return getDefaultIconRes();
    }

    /**
     * The transfer, transfer-in and transfer-out aliases map to getIconResQ, getIconResR and
     * getIconResS respectively.
     */
    public static int getTransferIconRes() {
        return getIconResQ();
    }

    public static int getTransferIconResId() {
        return getIconResQ();
    }

    public static int getTransferIcon() {
        return getIconResQ();
    }

    public static int getTransferInIconRes() {
        return getIconResR();
    }

    public static int getTransferInIconResId() {
        return getIconResR();
    }

    public static int getTransferInIcon() {
        return getIconResR();
    }

    public static int getTransferOutIconRes() {
        return getIconResS();
    }

    public static int getTransferOutIconResId() {
        return getIconResS();
    }

    public static int getTransferOutIcon() {
        return getIconResS();
    }

    public static int getBalanceChangeIconRes() {
        return getIconResD();
    }

    public static int getBalanceChangeIconResId() {
        return getIconResD();
    }

    public static int getBalanceIcon() {
        return getIconResD();
    }

    public static int getBorrowIcon() {
        return getIconResF();
    }

    public static int getLendIcon() {
        return getIconResO();
    }

    public static int getLendIconRes() {
        return getIconResO();
    }

    /** A transfer-in row of an account's own list (TransactionDisplayUtils, type 3). */
    public static int getLendTitleIconRes() {
        // Returns the same resource as getTransferInIconRes.
        return getIconResR();
    }

    /** Types 8 to 10 (balance changes). */
    public static int getSpecialTypeIconRes() {
        return getIconResD();
    }

    public static int getRepayIcon() {
        return getIconResP();
    }

    public static int getCollectIcon() {
        return getIconResB();
    }

    public static int getDebtReliefIcon() {
        return getIconResC();
    }

    public static int getBadDebtIcon() {
        return getIconResM();
    }

    public static boolean isBuiltInIcon(String iconName) {
        return isBuiltinIcon(iconName);
    }

    /**
     * The path, URL and source aliases all go through resolveIconPath, so each can return a local
     * file path, a remote URL or an empty string.
     */
    public static String getIconPath(String iconName) {
        return resolveIconPath(iconName);
    }

    public static String getIconUrl(String iconName) {
        return resolveIconPath(iconName);
    }

    /**
     * The bitmap aliases return loadBitmap's result, which is null when the name does not resolve.
     */
    public static Bitmap getCustomIconBitmap(String iconName) {
        return loadBitmap(iconName);
    }

    public static Bitmap loadCategoryIconBitmap(String iconName) {
        return loadBitmap(iconName);
    }

    /**
     * Gives the same resource that getIconResByAccountType gives for fund type 14.
     */
    public static int getCreditBillIconResId() {
        return IconResources.creditCardRepaymentIcon;
    }

    public static int getAccountTransferIconResId() {
        return getIconResQ();
    }

    /**
     * The loan, debt and special-transaction aliases all return the balance-change icon through
     * getSpecialTypeIconRes and getIconResD.
     */
    public static int getLoanIconResId() {
        return getSpecialTypeIconRes();
    }

    public static int getDebtTransIcon() {
        return getSpecialTypeIconRes();
    }

    public static int getSpecialTransIconResId() {
        return getSpecialTypeIconRes();
    }

    public static int getSpecialProjectIcon() {
        return getIconResL();
    }

    public static int getDefaultIcon() {
        return getIconResJ();
    }

    public static String getCustomIconSource(String iconName) {
        return resolveIconPath(iconName);
    }

    public static Bitmap getCustomIcon(String iconName) {
        return loadBitmap(iconName);
    }
}
