/*
 * Produces the icon for a today entry. load() asks the transaction service for transactions
 * between today's start and end, and shows the icon of the first one returned. When there are
 * none, it draws the current day of the month onto the main_today drawable. getTransactionIcon
 * checks the loan type first and then the transaction type. getCategoryIcon resolves an icon name
 * through built-in resources, then a loaded bitmap, then the default icon.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.loader.IconLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;

import java.util.List;

public class TodayIconLoader extends IconLoader {

    public TodayIconLoader(Context context, int size) {
        super(context, size);
    }

    /**
     * 获取交易图标
     *
     * @param transactionVo {@link TransactionVo}
     * @return {@link Drawable}
     */
    public final Drawable getTransactionIcon(TransactionVo transactionVo) {
        int iconResId;
        Drawable drawable = null;

        // A loan type accepted by isNonZeroType takes precedence: its icon comes from countForType
        // and the type switch is skipped.
        if (TransHelper.isNonZeroType(transactionVo.getLoanType())) {
            iconResId = TransHelper.countForType(transactionVo.getLoanType());
            drawable = ContextCompat.getDrawable(context, iconResId);
            return drawable;
        }

        int type = transactionVo.getType();
        // Types 0 and 1 use the category's own icon. Types 2 and 3 each have a dedicated icon, 8
        // to 10 share one, and every other value falls back to the default category icon.
        switch (type) {
            case 0:
            case 1:
                // The transaction's category must be non-null, because getCategoryIcon reads its
                // icon name straight away.
                drawable = getCategoryIcon(transactionVo.getCategoryVo());
                break;
            case 2:
                iconResId = BasicDataIconHelper.getTypeTwoIconRes();
                drawable = context.getResources().getDrawable(iconResId);
                break;
            case 3:
                iconResId = BasicDataIconHelper.getTypeThreeIconRes();
                drawable = context.getResources().getDrawable(iconResId);
                break;
            case 8:
            case 9:
            case 10:
                iconResId = BasicDataIconHelper.getGroupedTypeIconRes();
                drawable = context.getResources().getDrawable(iconResId);
                break;
            default:
                iconResId = BasicDataIconHelper.getDefaultCategoryIconRes();
                drawable = context.getResources().getDrawable(iconResId);
                break;
        }

        return drawable;
    }

    /**
     * 获取分类图标
     *
     * @param category {@link CategoryVo}
     * @return {@link Drawable}
     */
    public final Drawable getCategoryIcon(CategoryVo category) {
        Drawable icon;
        String iconName = category.getIconName();
        // A null or empty icon name goes straight to the default category icon.
        if (TextUtils.isEmpty(iconName)) {
            icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
        } else {
            // Built-in resource names are checked first. Only unknown names are tried as bitmaps,
            // and a null bitmap also falls back to the default icon.
            if (IconResources.containsIcon(iconName)) {
                icon = context.getResources().getDrawable(IconResources.getIconResId(iconName));
            } else {
                Bitmap bitmap = BasicDataIconHelper.loadBitmap(iconName);
                if (bitmap != null) {
                    icon = new BitmapDrawable(bitmap);
                } else {
                    icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
                }
            }
        }
        return icon;
    }

    @Override
    public Drawable load() {
        // 有最近一笔交易显示交易
        TransactionQuery transService = ServiceRegistry.getDefault().getTransactionService();
        TransFilterParams filterParams = new TransFilterParams();
        filterParams.setBeginTime(DateUtil.getTodayStart());
        filterParams.setEndTime(DateUtil.getTodayEnd());
        List<TransactionVo> transactionList = transService.queryPage(filterParams, 1, 0);
        // The returned list must be non-null; only its first element decides the icon.
        if (!transactionList.isEmpty()) {
            return getTransactionIcon(transactionList.get(0));
        }

        // 当天没有交易，显示当前几号
        int currentDayOfMonth = DateUtil.getCurrentDayOfMonth();
        // The day is drawn onto the drawable, so the icon changes each day even when there are no
        // transactions.
        Bitmap bitmap = ImageUtils.drawDayIcon(context,
                currentDayOfMonth, R.drawable.main_today, 13.0F);
        return new BitmapDrawable(bitmap);
    }
}
