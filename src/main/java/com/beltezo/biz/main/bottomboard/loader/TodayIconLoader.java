/*
 * Picks a Drawable for the board that stands for today's activity. load() queries transactions
 * between today's start and end times, and if any come back it maps the first one to an icon
 * through iconForTrans; otherwise it builds a tinted "today" bitmap. iconForTrans checks the debt
 * loan type first and then the transaction type, handing income and payout to iconForCategory.
 * iconForCategory resolves a category icon name to a bundled resource, a custom bitmap or the
 * default icon. context comes from IconLoader.
 */
package com.beltezo.biz.main.bottomboard.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beltezo.R;
import unnamed.BasicDataIconHelper;
import com.beltezo.biz.debt.helper.DebtHelper;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.ServiceRegistry;
import unnamed.TransactionQuery;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import com.beltezo.utils.BitmapUtil;
import com.beltezo.utils.DateUtils;

import java.util.List;

/**
 * @Description: for bottom board using, 当日首条交易图标加载器
 */
public class TodayIconLoader extends IconLoader{

    public TodayIconLoader(Context context, int outSize) {
        super(context, outSize);
    }

    @Override
    public Drawable load() {
        TransactionQuery transactionService = ServiceRegistry.getInstance().getTransactionService();
        TransFilterParams transFilter = new TransFilterParams(); // 查找最近的一笔交易信息
        transFilter.setBeginTime(DateUtils.getTodayStartTime());
        transFilter.setEndTime(DateUtils.getTodayEndTime());
        // The filter limits results to today's time window, and only element 0 of the returned
        // list is used.
        List<TransactionVo> transactionPageList = transactionService.queryPage(transFilter, 1, 0);
        if (!transactionPageList.isEmpty()) {
            return iconForTrans(transactionPageList.get(0));
        } else {
            // The fallback icon is the main_today drawable tinted with DateUtils.getTodayColor().
            int todayColor = DateUtils.getTodayColor();
            Bitmap todayBitmap = BitmapUtil.createIconBitmap(context, todayColor, R.drawable.main_today, 13);
            return new BitmapDrawable(todayBitmap);
        }
    }

    /**
     * The debt check runs before the type switch, so a debt transaction gets its debt icon
     * whatever its type. Types 0 and 1 use the category icon, 2 and 3 the transfer out and in
     * icons, 8 to 10 share the special icon, and any other type gets the default category icon.
     */
    public final Drawable iconForTrans(TransactionVo item) {
        int iconId = 0;
        Drawable icon = null;
        if (DebtHelper.isDebtTrans(item.getLoanType()))
            return ContextCompat.getDrawable(context, DebtHelper.getDebtIconResId(item.getLoanType()));

        switch (item.getType()) {
            case 0:
            case 1:
                icon = iconForCategory(item.getCategory());
                break;
            case 2:
                iconId = BasicDataIconHelper.getTransferOutIconResId();
                icon = context.getResources().getDrawable(iconId);
                break;
            case 3:
                iconId = BasicDataIconHelper.getTransferInIconResId();
                icon = context.getResources().getDrawable(iconId);
                break;
            case 8:
            case 9:
            case 10:
                iconId = BasicDataIconHelper.getSpecialTransIconResId();
                icon = context.getResources().getDrawable(iconId);
                break;
            default:
                iconId = BasicDataIconHelper.getDefaultCategoryIconResId();
                icon = context.getResources().getDrawable(iconId);
                break;
        }
        return icon;
    }

    /**
     * Resolution order: an empty name gives the default icon, a common icon name gives its bundled
     * resource, and any other name is looked up as a custom bitmap, which falls back to the
     * default when getCustomIconBitmap returns null. category must be non-null.
     */
    public final Drawable iconForCategory(CategoryVo category) {
        String name = category.getIconName();
        Drawable icon;
        if (TextUtils.isEmpty(name)) {
            icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconResId());
        } else if (CommonBasicDataIconResourcesHelper.isCommonIcon(name)) {
            icon = context.getResources().getDrawable(CommonBasicDataIconResourcesHelper.getIconResId(name));
        } else {
            Bitmap bitmap = BasicDataIconHelper.getCustomIconBitmap(name);
            if (bitmap != null) {
                icon = new BitmapDrawable(bitmap);
            } else {
                icon = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconResId());
            }
        }

        return icon;
    }
}
