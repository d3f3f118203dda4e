/*
 * Produces cover thumbnails for account books: as a Bitmap, or loaded asynchronously into an
 * ImageView through Coil with a rounded-corner or book-cover transformation. Each path first asks
 * TopBoardTemplateManager for the book's template or background, then branches. A "custom" type
 * resolves a user image from a remote URL, the book's cover directory, or a backup path. Any other
 * type maps the background image id to a bundled drawable, and id 1 delegates to getLoopCover to
 * pick a standard suite cover. Failed decodes or loads fall back to the background drawable for
 * that id, or to a default standard cover.
 */
package com.beltezo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import coil.request.ImageRequest;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.model.AccountBookVo;

import java.io.File;

import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountBookRepository2;
import unnamed.AppPreferences;
import unnamed.BitmapCache2;
import unnamed.BookCoverTransformation;
import unnamed.DaoManager3;
import unnamed.ImageLoaderProvider;
import unnamed.PhotoFileManager;
import unnamed.RecordItem;
import unnamed.RoundedCornersTransformation3;
import unnamed.ServiceRegistry;
import unnamed.SuiteBgHelper;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import unnamed.TopBoardBackground;
import unnamed.TopBoardHelper;

/**
 * 账本缩略图辅助类
 */
public class AccBookThumbnailHelper {

    /**
     * A null book is replaced by the current book. The template-based custom cover is tried first,
     * and only a null result falls through to the background-based lookup.
     */
    public static Bitmap getAccountBookThumb(Context context, AccountBookVo accountBook) {
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentBook();
        }

        Bitmap bmp = getSuiBookCustomCoverThumb(accountBook);
        if(bmp != null){
            return bmp;
        }else{
            return getAccountBookThumbV12(context,accountBook);
        }
    }

    /**
     * Returns null only for a null book. With no background it decodes the drawable for type 1.
     * Otherwise, a custom decode or loop-cover decode that yields null is retried with the
     * drawable for the background's own image id.
     */
    private static Bitmap getAccountBookThumbV12(Context context, AccountBookVo accountBook) {
        if (accountBook == null) {
            return null;
        }
        Bitmap bitmap = null;
        TopBoardBackground background = TopBoardTemplateManager.getInstance().getBackground(accountBook);
        if (background != null) {
            if ("custom".equals(background.getType())) {
                bitmap = getAccBookThumbIfUseCustom(accountBook);
            } else {
                // Image id 1 means the cover is chosen per book by getLoopCover instead of a fixed
                // type drawable.
                if (background.getImgId() == 1) {
                    int drawableId = getLoopCover(accountBook).getDrawableId();
                    bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), SuiteBgHelper.getDrawableForType(background.getImgId()));
                }
            }

            // Also catches a custom background whose image could not be found, so a book with an
            // existing background still gets a bitmap if that id's drawable decodes.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), SuiteBgHelper.getDrawableForType(background.getImgId()));
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), SuiteBgHelper.getDrawableForType(1));
        }

        return bitmap;
    }

    /**
     * Re-reads the background itself, so it returns null when the type is not "custom" even if a
     * caller already checked. It also returns null when the image string is empty, the cache miss
     * is remote, or the local thumbnail file is absent.
     */
    private static Bitmap getAccBookThumbIfUseCustom(AccountBookVo accountBookVo) {
        Bitmap bitmap = null;
        // 是否使用自定义封面
        TopBoardBackground background = TopBoardTemplateManager.getInstance().getBackground(accountBookVo);

        if (background == null || !"custom".equals(background.getType())) {
            return null;
        }

        // 自定义封面
        String backgroundImage;
        // Books that are not normal occasions take the image from TopBoardHelper; normal books
        // read the thumbnail name from their preference service.
        if(!accountBookVo.isNormalOccasion()){
            // 非普通账本
            backgroundImage = TopBoardHelper.getBackgroundImage(accountBookVo);
        }else{
            // 普通账本
            backgroundImage = ServiceRegistry.getInstance(accountBookVo).getPreferenceService().getAccountBookThumbnail();
        }
        if (!TextUtils.isEmpty(backgroundImage)) {
            if (TopBoardHelper.isRemoteUrl(backgroundImage)) {
                // get() blocks until the cache returns; a null result falls out of the branch and
                // the method returns null.
                final Bitmap bitmapCache = BitmapCache2.load(backgroundImage).get();
                if(bitmapCache != null){
                    return bitmapCache;
                }
            } else {
                Bitmap backgroundBmp = null;
                // The stored value is a name, turned into a path by this book's PhotoFileManager;
                // a missing file yields null instead of a decode error.
                File backgroundFile = new File(PhotoFileManager.getInstance(accountBookVo).getThumbnailPath(backgroundImage));
                if (backgroundFile.exists()) {
                    backgroundBmp = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), null);
                }
                return backgroundBmp;
            }
        }

        return bitmap;
    }

    /**
     * Returns an empty SuiteInfo for a null book. A standard cover saved in the book's preferences
     * wins. Otherwise a bound book whose synced record has a non-empty subtitle without a suite
     * key reuses the book's own standard cover. Failing both, a suite is picked from the book's
     * hashCode, or type 1 as a last resort.
     */
    public static SuiteBgHelper.SuiteInfo getLoopCover(final AccountBookVo accountBook) {
        SuiteBgHelper.SuiteInfo suiteInfo = new SuiteBgHelper.SuiteInfo();
        if(accountBook == null){
            return suiteInfo;
        }
        DaoManager3 daoManager3 = DaoManager3.getInstance(accountBook.getDaoConfig());
        AccountBookRepository2 bookDao = null;
        if (daoManager3 != null) {
            bookDao = daoManager3.getAccountBookDao();
        }

        String cover;
        AccountBookPreferences preferences = AccountBookPreferences.getInstance(accountBook);
        cover = preferences.getAccountBookCover();

        boolean isFirstChooseCover = true;

        if (!SuiteBgHelper.isStandardSuite(cover)) {
            // The DAO lookup is skipped when the book has no bound account or no DAO manager
            // exists for its config.
            if (accountBook.hasBindAccount() && (null != bookDao)) {
                final RecordItem accountBookItem = bookDao.getAccountBook(accountBook.getSyncAccountBookID());
                if (accountBookItem != null) {
                    String backup = accountBookItem.getSubtitle();
                    if (!TextUtils.isEmpty(backup) && !SuiteBgHelper.containsSuiteKey(backup)) {
                        if (SuiteBgHelper.isStandardSuite(accountBook.getAccountBookCover())) {
                            int drawableId = SuiteBgHelper.getDrawableIdByName(accountBook.getAccountBookCover());

                            suiteInfo.setDrawableId(drawableId);
                            suiteInfo.setKey(accountBook.getAccountBookCover());

                            isFirstChooseCover = false;
                        }
                    }
                }
            }
            // Still true when no bound record supplied a standard cover, so a new cover is picked
            // from the book's hash code.
            if (isFirstChooseCover) {
                SuiteBgHelper.SuiteInfo standardSuite = SuiteBgHelper.getStandardSuite(accountBook.hashCode());
                if (standardSuite != null) {
                    suiteInfo = standardSuite;
                } else {
                    suiteInfo.setDrawableId(SuiteBgHelper.getDrawableForType(1));
                    suiteInfo.setKey(SuiteBgHelper.getSuiteKeyByIndex(1));
                }

                // Incremented on every call that reaches the hash-based choice, since nothing here
                // stores the chosen cover.
                AppPreferences.incrementTopBoardTemplateCoverCount();
            }
        } else {
            // The preference value is already a standard suite name, so its drawable and key are
            // used directly.
            suiteInfo.setDrawableId(SuiteBgHelper.getDrawableIdByName(cover));
            suiteInfo.setKey(cover);
        }

        return suiteInfo;
    }

    /**
     * 获取套帐自定义封面缩略图
     */
    public static Bitmap getSuiBookCustomCoverThumb(AccountBookVo accountBookVo){
        Bitmap coverBitmap = null;
        // A null template, or one without a background, gives null so getAccountBookThumb falls
        // back to getAccountBookThumbV12.
        MainTopBoardTemplateVo boardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo);
        if(boardTemplateVo != null && boardTemplateVo.getBackgroundVo() != null){
            int backgroundResId = SuiteBgHelper.getDrawableForType(boardTemplateVo.getBackgroundVo().getImgId());
            // The fallback resource is computed before the type check, but it is used only when a
            // custom image fails to load.
            if (boardTemplateVo.getBackgroundVo().getImgId() == 1) {
                backgroundResId = getLoopCover(accountBookVo).getDrawableId();
            }
            if("custom".equals(boardTemplateVo.getBackgroundVo().getType())){
                // 自定义模板
                String backgroundPath = boardTemplateVo.getBackgroundPath();
                // The template's background path is appended to the book's cover directory; if
                // that file is missing, the backup location for the same path is tried.
                String localPath = PhotoFileManager.getInstance(accountBookVo).getCoverDirPath() + backgroundPath;
                File backgroundFile = new File(localPath);
                if(!backgroundFile.exists()){
                    // 打开本地路径不存在，从备份目录查找
                    localPath = PhotoFileManager.getBackupPath(backgroundPath);
                    backgroundFile = new File(localPath);
                }
                // The cache load blocks. On a miss it decodes the fallback drawable with the
                // cache's context, so a custom template normally yields a bitmap.
                Bitmap backgroundBitmap = BitmapCache2.load(backgroundFile.getAbsolutePath()).get();
                if (backgroundBitmap == null) {
                    backgroundBitmap = BitmapFactory.decodeResource(BitmapCache2.getContext().getResources(), backgroundResId);
                }
                return backgroundBitmap;
            }
        }
        // Reached only for non-custom templates, or when no template exists; the result is null.
        return coverBitmap;
    }


    /**
     * Works like the bitmap path but loads asynchronously. Cloud books load their cover value
     * directly. Books that are not normal occasions go through the background-based loader. Normal
     * books with no template or background leave the ImageView unchanged.
     */
    public static void loadAccBookCoverThumbToImageView(AccountBookVo accountBookVo, int width, int height, ImageView imageView){
        if(accountBookVo == null){
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
        if(accountBookVo.isCloudBook()){
            // The cover value is handed to Coil as the request data, with the first standard cover
            // as placeholder and error image.
            loadBookCover(accountBookVo.getAccountBookCover(),width,height,imageView,R.drawable.suite_bg_for_standard_0,R.drawable.suite_bg_for_standard_0);
        }else if(!accountBookVo.isNormalOccasion()){
            // 非普通账本（套账账本），自定义封面需要从对应账本的目录下查询
            loadAccBookCoverThumbToImageViewWithNoDB(accountBookVo, width, height, imageView);
        }else{
            MainTopBoardTemplateVo boardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo);
            if(boardTemplateVo != null && boardTemplateVo.getBackgroundVo() != null){
                int backgroundResId = SuiteBgHelper.getDrawableForType(boardTemplateVo.getBackgroundVo().getImgId());
                if (boardTemplateVo.getBackgroundVo().getImgId() == 1) {
                    backgroundResId = getLoopCover(accountBookVo).getDrawableId();
                }
                if("custom".equals(boardTemplateVo.getBackgroundVo().getType())){
                    // 自定义模板
                    String backgroundPath = boardTemplateVo.getBackgroundPath();
                    String localPath = PhotoFileManager.getInstance(accountBookVo).getCoverDirPath() + backgroundPath;
                    File backgroundFile = new File(localPath);
                    if(!backgroundFile.exists()){
                        // 打开本地路径不存在，从备份目录查找
                        localPath = PhotoFileManager.getBackupPath(backgroundPath);
                        backgroundFile = new File(localPath);
                    }
                    // For a custom template the resolved file path is the data, and the template's
                    // own drawable serves as placeholder and error image.
                    loadBookCover(backgroundFile.getAbsolutePath(),width,height,imageView,backgroundResId,backgroundResId);
                }else{
                    // The resource id itself is the request data, so Coil loads the bundled
                    // drawable with rounded corners.
                    loadBookCover(backgroundResId,width,height,imageView,R.drawable.suite_bg_for_standard_0,R.drawable.suite_bg_for_standard_0);
                }
            }
        }
    }

    /**
     * Returns without loading when the book has no background. Custom images use
     * BookCoverTransformation rather than rounded corners, with the type drawable as placeholder
     * and error image.
     */
    private static void loadAccBookCoverThumbToImageViewWithNoDB(AccountBookVo accountBookVo, int width, int height, ImageView imageView) {
        TopBoardBackground background = TopBoardTemplateManager.getInstance().getBackground(accountBookVo);
        if (null == background) {
            return;
        }
        int imgId = background.getImgId();
        int backgroundResId = SuiteBgHelper.getDrawableForType(imgId);
        if ("custom".equals(background.getType())) {
            String imgPath = background.getCustomImgName();
            boolean remoteUrl = TopBoardHelper.isRemoteUrl(imgPath);
            // Remote URLs go to Coil unchanged; any other name is resolved to a local path for
            // this book first.
            if (!remoteUrl) {
                // 不是云端地址，需要本地化
                imgPath = TopBoardHelper.resolveImagePath(accountBookVo, imgPath);
            }

            ImageRequest imageRequest = new ImageRequest.Builder(imageView.getContext())
                    .data(imgPath)
                    .target(imageView)
                    .placeholder(backgroundResId)
                    .error(backgroundResId)
                    .transformations(new BookCoverTransformation(true, width, height))
                    .build();
            ImageLoaderProvider.imageLoader(imageView.getContext()).enqueue(imageRequest);
        } else {
            // Boxed as Object so either a resource id or the loop cover's id can be passed as
            // request data.
            Object backgroundImg = backgroundResId;
            if (1 == imgId) {
                int loopCoverResId = getLoopCover(accountBookVo).getDrawableId();
                backgroundImg = loopCoverResId;
            }
            loadBookCover(backgroundImg, width, height, imageView, R.drawable.suite_bg_for_standard_0, R.drawable.suite_bg_for_standard_0);
        }
    }

    /**
     * 加载账本封面
     * @param image 图片
     * @param width 宽
     * @param height 高
     * @param imageView 目标view
     */
    private static void loadBookCover(Object image, int width, int height, ImageView imageView, @DrawableRes int backgroundResId, @DrawableRes int errorId){
        // enqueue returns immediately and the image is set on the view when loading finishes; the
        // placeholder shows meanwhile and errorId replaces it on failure.
        ImageRequest imageRequest = new ImageRequest.Builder(imageView.getContext())
                .data(image)
                .target(imageView)
                .placeholder(backgroundResId)
                .error(errorId)
                .transformations(new RoundedCornersTransformation3(width, height))
                .build();
        ImageLoaderProvider.imageLoader(imageView.getContext()).enqueue(imageRequest);
    }

}
