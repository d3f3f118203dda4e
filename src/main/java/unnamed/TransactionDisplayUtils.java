/*
 * Builds the colored text, icons and summary strings shown for a transaction row, and opens the
 * photo screen. The text builders share one pattern: they format or fetch a string, wrap it in a
 * Spannable and, when it is not empty, color the whole text. The color comes from the transaction
 * type or from fixed resources. Icons come from the loan type, the transaction type or the
 * category's icon name, with a default category icon as fallback. buildSummaryText writes the "->"
 * separator that buildArrowText later turns into an arrow icon.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import coil.request.ImageRequest;
import com.zenlanix.lib.base.R;
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

public class TransactionDisplayUtils {

    /**
     * 获取收支类交易显示金额
     */
    public static Spannable buildAmountSpannable(Context context, TransactionVo transactionVo) {
        String text;

        // With a currency cost the amount is formatted with the transaction's currency type;
        // otherwise the signed money format is used.
        if (transactionVo.isHasCurrencyCost()) {
            text = MoneyFormatUtil.formatCurrency(transactionVo.getCost(), transactionVo.getCurrencyType());
        } else {
            text = MoneyFormatUtil.formatMoneySigned(transactionVo.getCost());
        }

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        if (!TextUtils.isEmpty(spannable)) {
            int color;
            // Type 0 uses color c11, type 1 uses c12, and every other type uses c6.
            switch (transactionVo.getType()) {
                case 0:
                    Resources resource = context.getResources();
                    color = resource.getColor(R.color.new_color_text_c11);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.new_color_text_c12);
                    break;
                default:
                    color = context.getResources().getColor(R.color.new_color_text_c6);
                    break;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The span covers the whole text; an empty text is returned with no span.
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 获取收支类交易原币币种成本
     */
    public static Spannable buildAccountLabel(Context context, TransactionVo trans, String currencyType) {

        String currencyCostText = "";
        // Without a currency cost the label stays empty and gets no span. The currency type comes
        // from the argument, while the amount is the transaction's currency cost.
        if (trans.isHasCurrencyCost()) {
            currencyCostText = BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_412) + MoneyFormatUtil.formatCurrency(trans.getCurrencyCost(), currencyType);
        }
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(currencyCostText);

        if (!TextUtils.isEmpty(spannable)) {
            int color = context.getResources().getColor(R.color.new_color_text_c6);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * 获得交易标题的图标
     */
    public static Drawable createCustomDrawable(Context context, UserTitleDefinedCreator creator, TransactionVo trans, boolean absTitle) {
        return creator.createDrawable(context, trans, absTitle);
    }

    /**
     * 获取交易分类图标
     */
    public static Drawable getTransactionIcon(Context context, TransactionVo trans, boolean absTitle) {
        int resID;
        // A non-zero loan type takes precedence over the transaction type when picking the icon
        // resource.
        if (TransHelper.isNonZeroType(trans.getLoanType())) {
            resID = TransHelper.countForType(trans.getLoanType());
        } else {
            switch (trans.getType()) {
                case 0:
                case 1:
                    // Types 0 and 1 return at once with the category icon, which may be a loaded
                    // bitmap rather than a resource.
                    return getCategoryIcon(context, trans.getCategoryVo());
                case 2:
                    resID = BasicDataIconHelper.getTransferIconRes();
                    break;
                case 3:
                    // Type 3 uses its title icon when absTitle is set and the plain icon
                    // otherwise.
                    resID = absTitle ? BasicDataIconHelper.getLendTitleIconRes() : BasicDataIconHelper.getLendIconRes();
                    break;
                case 8:
                case 9:
                case 10:
                    resID = BasicDataIconHelper.getSpecialTypeIconRes();
                    break;
                default:
                    // Types not listed fall back to a fixed drawable from the base resources.
                    resID = R.drawable.icon_qtzx;
                    break;
            }
        }
        return context.getResources().getDrawable(resID);
    }

    /**
     * 加载分类图标
     */
    public static Drawable getCategoryIcon(Context context, CategoryVo categoryVo) {
        Drawable drawable;
        final String iconName = categoryVo.getIconName();
        // An empty name, or a custom name whose bitmap loads as null, both fall back to the
        // default category icon.
        if (TextUtils.isEmpty(iconName)) {
            drawable = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
        } else {
            // Names known to IconResources map to a packaged resource; any other name is loaded as
            // a bitmap.
            if (IconResources.containsIcon(iconName)) { //系統图标
                drawable = context.getResources().getDrawable(IconResources.getIconResId(iconName));
            } else {
                Bitmap bitmap = BasicDataIconHelper.loadBitmap(iconName);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                } else {
                    drawable = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
                }
            }
        }
        return drawable;
    }

    /**
     * 获得交易标题文案
     */
    public static Spannable buildCreatorTitle(Context context, UserTitleDefinedCreator creator, TransactionVo trans, boolean absTitle) {
        String originTitle = creator.createTitle(trans, absTitle);
        // A null title, or one equal to any of these seven string resources, is blanked, so only
        // the account book name, if any, is shown.
        if (originTitle == null
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_236).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_267).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_408).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_168).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_409).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_410).equals(originTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_411).equals(originTitle)) {
            originTitle = "";
        }

        int titleColor = context.getResources().getColor(R.color.new_color_text_c6);
        AccountBookVo accountBookVo = trans.accountBookVo;
        // Without an account book the title alone is returned, colored unless it is empty.
        if (accountBookVo == null) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(originTitle);
            if (!TextUtils.isEmpty(originTitle)) {
                ForegroundColorSpan span = new ForegroundColorSpan(titleColor);
                spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        String bookName = accountBookVo.getAccountBookName();
        // bookName must be non-null here; its length sets where the separator and the title start.
        int length = bookName.length();
        if (TextUtils.isEmpty(originTitle)) {
            // 构建内容
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(bookName);
            ForegroundColorSpan span1 = new ForegroundColorSpan(titleColor);
            spannable.setSpan(span1, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            // The middle dot is a slot covered by a DotDrawable image span. Example: book "Home"
            // and title "Lunch" give "Home·Lunch", colored over 0 to 4, with the dot image over 4
            // to 5 and color again over 5 to 10.
            SpannableStringBuilder spannable = new SpannableStringBuilder(bookName + "·" + originTitle);
            ForegroundColorSpan span1 = new ForegroundColorSpan(titleColor);
            spannable.setSpan(span1, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(titleColor);
            spannable.setSpan(new ImageSpan(new DotDrawable(context), DynamicDrawableSpan.ALIGN_BASELINE), length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(span2, length + 1, length + 1 + originTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }
    }

    /**
     * 获得交易详情
     */
    public static Spannable buildTitleSpannable(Context context, UserTitleDefinedCreator creator, TransactionVo trans, boolean absTitle) {
        // The creator's title is used as is, without the blanking that buildCreatorTitle applies,
        // and is colored c7 when not empty.
        String descText = creator.createTitle(trans, absTitle);
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(descText);
        if (!TextUtils.isEmpty(descText)) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.new_color_text_c7));
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String buildSummaryText(TransactionVo trans) {
        StringBuilder builder = new StringBuilder("");
        switch (trans.getType()) {
            case 0:
            case 1:
                // Types 0 and 1 show the category display name.
                builder.append(CategoryVo.getDisplayName(trans.getCategoryVo()));
                break;
            case 2:
            case 3: {
                // Types 2 and 3 need both account objects present. A name longer than 7 characters
                // is cut to its first 7 plus "...", so "ABCDEFGHIJ" becomes "ABCDEFG...".
                String accountName = trans.getAccountVo().getName();
                String toAccountName = trans.getAnotherInAccountVo().getName();

                if (!TextUtils.isEmpty(accountName)) {
                    if (accountName.length() > 7) {
                        builder.append(accountName.substring(0, 7));
                        builder.append("...");
                    } else {
                        builder.append(accountName);
                    }

                }

                if (!TextUtils.isEmpty(toAccountName)) {
                    // "->" is added only when something precedes it, so a missing source name
                    // leaves just the target name. buildArrowText() splits on this same separator.
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("->");
                    }
                    if (toAccountName.length() > 7) {
                        builder.append(toAccountName.substring(0, 7));
                        builder.append("...");
                    } else {
                        builder.append(toAccountName);
                    }
                }
                break;
            }
            case 8:
                // Types 8, 9 and 10 each show a fixed string resource; any other type gives an
                // empty string.
                builder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_8));
                break;
            case 9:
                builder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_9));
                break;
            case 10:
                builder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_10));
                break;
            default:
                break;
        }
        return builder.toString();
    }

    public static CharSequence buildArrowText(Context context, String title) {
        if (title.contains("->")) {
            // Only the first two parts are used. Example: "Cash->Bank" becomes "Cash ", an arrow
            // icon and " Bank". "Cash->" splits into one part because split drops trailing empty
            // strings, so it is returned unchanged.
            String[] titles = title.split("->");
            if (titles.length > 1) {
                Drawable drawable = ContextCompat.getDrawable(context, com.beltezo.trans.R.drawable.icon_super_trans_item_transfer_v12);
                // ImageSpan draws the drawable within its bounds, so the bounds are set to the
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                String originTitle0 = titles[0] + " ";
                // The "." is a one-character slot that the image span then covers.
                SpannableStringBuilder spannable = new SpannableStringBuilder(originTitle0).append(".");
                spannable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), originTitle0.length(), originTitle0.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(" ").append(titles[1]);
                return spannable;
            }
        }
        return title;
    }

    /**
     * 获取金额
     */
    public static Spannable buildAmountSpannableAlt(Context context, TransactionVo transactionVo) {
        String text;

        // The amount text is built exactly as in buildAmountSpannable; only the colors differ.
        if (transactionVo.isHasCurrencyCost()) {
            // 设置外币成本
            text = MoneyFormatUtil.formatCurrency(transactionVo.getCost(), transactionVo.getCurrencyType());
        } else {
            text = MoneyFormatUtil.formatMoneySigned(transactionVo.getCost());
        }

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        if (!TextUtils.isEmpty(spannable)) {
            int color;
            // Same rules as buildAmountSpannable(), but with the color_sui palette: g1 for type 0, r1 for type 1 and
            // b1 for every other type.
            switch (transactionVo.getType()) {
                case 0:
                    Resources resource = context.getResources();
                    color = resource.getColor(R.color.color_sui_num_list_g1);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.color_sui_num_list_r1);
                    break;
                default:
                    color = context.getResources().getColor(R.color.color_sui_list_txt_b1);
                    break;
            }
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 打开照片展示页
     *
     * @param photoName 照片名称
     */
    public static void openPhotoEdit(Context context, String photoName) {
        // An empty or null photo name opens nothing.
        if (!TextUtils.isEmpty(photoName)) {
            Intent intent = new Intent(context, TransactionPhotoEditActivity.class);
            intent.putExtra("photoName", photoName);
            intent.putExtra("canEdit", false);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Built-in category icons are set synchronously. Empty or custom names go through an
     * asynchronous image request that also receives the default category icon. Other types reuse
     * createCustomDrawable() with the application context.
     */
    public static void loadTransactionIcon(UserTitleDefinedCreator userTitleDefinedCreator, TransactionVo transactionVo, boolean absTitle, ImageView iconImageView) {
        switch (transactionVo.getType()) {
            case 0:
            case 1: {
                String mIconName = transactionVo.getCategoryVo().getIconName();
                // The request turns the icon name into a path with resolveIconPath. CustomTarget2
                // first receives the placeholder, then either the loaded image or the error
                // drawable.
                if (TextUtils.isEmpty(mIconName) || !IconResources.containsIcon(mIconName)) {
                    ImageLoaderProvider.get(iconImageView.getContext()).enqueue(new ImageRequest.Builder(iconImageView.getContext())
                            .target(new CustomTarget2(iconImageView))
                            .data(BasicDataIconHelper.resolveIconPath(mIconName))
                            .placeholder(BasicDataIconHelper.getDefaultCategoryIconRes())
                            .error(BasicDataIconHelper.getDefaultCategoryIconRes())
                            .build());
                } else {
                    iconImageView.setImageResource(IconResources.getIconResId(mIconName));
                }
                break;
            }
            default: {
                // Every type other than 0 and 1 ends here, whatever its loan type.
                iconImageView.setImageDrawable(TransactionDisplayUtils.createCustomDrawable(BaseApplication.context, userTitleDefinedCreator, transactionVo, absTitle));
            }
        }
    }

    /**
     * Passes each drawable from the image request straight to the ImageView: the placeholder on
     * start, then the result or the error drawable.
     */
    private static class CustomTarget2 implements coil.target.Target {
        private ImageView imageView;

        public CustomTarget2(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(@NonNull Drawable result) {
            imageView.setImageDrawable(result);
        }

        @Override
        public void onError(@Nullable Drawable result) {
            imageView.setImageDrawable(result);
        }

        @Override
        public void onStart(@Nullable Drawable placeholder) {
            imageView.setImageDrawable(placeholder);
        }
    }
}
