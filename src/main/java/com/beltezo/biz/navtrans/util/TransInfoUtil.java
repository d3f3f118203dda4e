/*
 * Static helpers that turn a TransactionVo into what a transaction row displays: coloured amount,
 * title and account-book spannables, a plain info string, and an icon, either as a Drawable or
 * loaded into an ImageView. getTransInfoText builds a "from->to" string for types 2 and 3, and
 * createArrowTransferText can then draw that arrow as an image. Icon lookup branches on the
 * transaction type. Types 0 and 1 resolve the category icon from a built-in resource, a custom
 * bitmap or a Coil request; other types use fixed resource ids or the UserTitleDefinedCreator. No
 * state is kept between calls. Colours come from the given Context, while some strings come from
 * BaseApplication.context.
 */
package com.beltezo.biz.navtrans.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import coil.Coil;
import coil.request.ImageRequest;
import coil.target.Target;

import com.zenlanix.lib.base.R;
import com.beltezo.BaseApplication;
import com.beltezo.biz.addtrans.activity.TransactionPhotoEditActivity;
import unnamed.BasicDataIconHelper;
import com.beltezo.biz.debt.helper.DebtHelper;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import unnamed.MoneyFormatUtil;
import com.beltezo.widget.DivDrawable;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

public class TransInfoUtil {
    /**
     * 转账信息中的 "->" 以图标显示
     */
    public static CharSequence createArrowTransferText(Context context, String transInfoText) {
        //转账的显示 -> 用 icon替代
        if (transInfoText.contains("->")) {
            // split takes a regex, and "->" matches it literally. "A->B" gives ["A","B"]. "A->"
            // gives a length of 1 because trailing empty strings are removed, so that text is
            // returned unchanged. Only split[0] and split[1] are used.
            String[] split = transInfoText.split("->");
            if (split.length > 1) {
                Drawable icon = ContextCompat.getDrawable(context, com.beltezo.trans.R.drawable.icon_super_trans_item_transfer_v12);
                // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
                // size; otherwise the icon would be sized zero and not show.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                String from = split[0] + " ";
                // The "." is a one-character slot for the ImageSpan to replace. For "Cash->Bank",
                // from is "Cash " (length 5), the span covers 5 to 6, and the result reads "Cash
                // [icon] Bank".
                SpannableStringBuilder trim = new SpannableStringBuilder(from).append(".");
                trim.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), from.length(), from.length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                trim.append(" ").append(split[1]);
                return trim;
            } else {
                return transInfoText;
            }
        } else {
            return transInfoText;
        }
    }

    /**
     * 交易金额
     */
    public static Spannable createAmountSpannable(Context context, TransactionVo trans) {
        // With a currency cost, the amount is formatted with the transaction's own currency type;
        // otherwise it is formatted as a plain amount.
        String valuesText;
        if (trans.isHasCurrencyCost()) {
            valuesText = MoneyFormatUtil.formatWithCurrency(trans.getCost(), trans.getCurrencyType());
        } else {
            valuesText = MoneyFormatUtil.formatAmount(trans.getCost());
        }
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(valuesText);
        // The colour span is set only on non-empty text, so an empty format result comes back with
        // no span.
        if (!TextUtils.isEmpty(spannable)) {
            int color;
            // Types 0 and 1 each get their own colour, while type 2 and every other type share c6.
            switch (trans.getType()) {
                case 0:
                    color = context.getResources().getColor(R.color.new_color_text_c11);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.new_color_text_c12);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.new_color_text_c6);
                    break;
                default:
                    color = context.getResources().getColor(R.color.new_color_text_c6);
                    break;
            }
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 交易金额
     */
    public static Spannable createListAmountSpannable(Context context, TransactionVo trans) {
        // Formatting is the same as in createAmountSpannable; only the list palette colours
        // differ.
        String valuesText;
        if (trans.isHasCurrencyCost()) {
            valuesText = MoneyFormatUtil.formatWithCurrency(trans.getCost(), trans.getCurrencyType());
        } else {
            valuesText = MoneyFormatUtil.formatAmount(trans.getCost());
        }
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(valuesText);
        if (!TextUtils.isEmpty(spannable)) {
            int color;
            // Types 0 and 1 get distinct list colours, while type 2 and every unknown type share
            // b1.
            switch (trans.getType()) {
                case 0:
                    color = context.getResources().getColor(R.color.color_sui_num_list_g1);
                    break;
                case 1:
                    color = context.getResources().getColor(R.color.color_sui_num_list_r1);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.color_sui_list_txt_b1);
                    break;
                default:
                    color = context.getResources().getColor(R.color.color_sui_list_txt_b1);
                    break;
            }
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 交易原币金额
     */
    public static Spannable createLabeledAmountSpannable(Context context, TransactionVo trans, String currencyCode) {
        // The label resource is prefixed to the original-currency cost, formatted with the
        // caller's currencyCode rather than trans.getCurrencyType(). Without a currency cost the
        // text is empty, and an empty, span-free Spannable is returned.
        String labelText;
        if (trans.isHasCurrencyCost()) {
            labelText = BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_412) + MoneyFormatUtil.formatWithCurrency(trans.getCurrencyCost(), currencyCode);
        } else {
            labelText = "";
        }

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(labelText);
        if (!TextUtils.isEmpty(spannable)) {
            int color;
            color = context.getResources().getColor(R.color.new_color_text_c6);
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 交易标题Spannable
     */
    public static Spannable createTitleSpannable(Context context,
                                                 UserTitleDefinedCreator titleDefinedCreator,
                                                 TransactionVo trans,
                                                 boolean deleteName) {
        // The creator decides the title text, and deleteName is passed straight through to it.
        String titleText = titleDefinedCreator.createTitle(trans, deleteName);
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(titleText);
        // The colour is applied only to a non-empty title.
        if (!TextUtils.isEmpty(titleText)) {
            int color = context.getResources().getColor(R.color.new_color_text_c7);
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;

    }


    /**
     * 交易账本Spannable
     */
    public static Spannable createAccountBookTitleSpannable(Context context,
                                                            UserTitleDefinedCreator titleDefinedCreator,
                                                            TransactionVo trans,
                                                            boolean deleteName) {
        String accountTitle = titleDefinedCreator.createTitle(trans, deleteName);
        // A title that is null or equals any of these seven resource strings is blanked, so that
        // only the account book name can show.
        if (accountTitle == null
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_236).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_267).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_408).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_168).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_409).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_410).equals(accountTitle)
                || BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_411).equals(accountTitle)
        ) {
            accountTitle = "";
        }

        int itemTextColor = context.getResources().getColor(R.color.new_color_text_c6);
        // Without an account book, the result is only the (possibly empty) title, coloured when
        // non-empty.
        if (trans.accountBookVo == null) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(accountTitle);
            if (!TextUtils.isEmpty(accountTitle)) {
                spannable.setSpan(
                        new ForegroundColorSpan(itemTextColor),
                        0,
                        spannable.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        String accountBookName = trans.accountBookVo.getAccountBookName();
        // bookNameLength is the index where the separator goes. The book name must be non-null
        // here, or length() throws.
        int bookNameLength = accountBookName.length();
        // An empty title yields just the book name, coloured in full.
        if (accountTitle == null || accountTitle.isEmpty()) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(accountBookName);
            spannable.setSpan(
                    new ForegroundColorSpan(itemTextColor),
                    0,
                    bookNameLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }

        // The "·" at index bookNameLength is covered by a DivDrawable image span, so it renders as
        // that drawable. For book "Home" and title "Food", the text is "Home·Food", with colour on
        // 0–4, the image on 4–5, and colour on 5–9.
        SpannableStringBuilder builder = new SpannableStringBuilder(accountBookName + "·" + accountTitle);
        builder.setSpan(
                new ForegroundColorSpan(itemTextColor),
                0,
                bookNameLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ImageSpan imageSpan = new ImageSpan(new DivDrawable(context), ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, bookNameLength, bookNameLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new ForegroundColorSpan(itemTextColor),
                bookNameLength + 1,
                bookNameLength + 1 + accountTitle.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 获取交易信息文本
     */
    public static String getTransInfoText(TransactionVo trans) {
        // Types 0 and 1 use the category display name, types 2 and 3 use the out and in account
        // names, and types 8–10 use fixed strings. Any other type returns "".
        StringBuilder buffer = new StringBuilder("");
        switch (trans.getType()) {
            case 0:
            case 1:
                buffer.append(CategoryVo.getDisplayName(trans.getCategory()));
                break;
            case 2:
            case 3:
                // For types 2 and 3, both getToAccount() and getAccountVo() are dereferenced, so
                // both must be non-null.
                String accountInName = trans.getToAccount().getName();
                String accountOutName = trans.getAccountVo().getName();

                // 转出账户
                if (!TextUtils.isEmpty(accountOutName)) {
                    // Names over 7 UTF-16 chars are cut to 7 and given "...", so "Savings Account"
                    // becomes "Savings...".
                    if (accountOutName.length() > 7) {
                        buffer.append(accountOutName.substring(0, 7));
                        buffer.append("...");
                    } else {
                        buffer.append(accountOutName);
                    }
                }

                // 转入账户
                if (!TextUtils.isEmpty(accountInName)) {
                    // The arrow is added only when the out-name wrote something. An empty out-name
                    // gives just the in-name, which createArrowTransferText then leaves as is.
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.append("->");
                    }
                    if (accountInName.length() > 7) {
                        buffer.append(accountInName.substring(0, 7));
                        buffer.append("...");
                    } else {
                        buffer.append(accountInName);
                    }
                }
                break;
            case 8:
                buffer.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_8));
                break;
            case 9:
                buffer.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_9));
                break;
            case 10:
                buffer.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_10));
                break;
            default:
                break;
        }
        return buffer.toString();
    }

    /**
     * 根据交易获取交易图标
     */
    public static Drawable getTransIconDrawable(Context context, TransactionVo trans, boolean creditAccountBill) {
        // Every branch that reaches getDrawable assigns drawableId, and the category branch
        // returns early.
        int drawableId = 0;
        // The debt check on loan type comes first, so a debt icon wins over any type-based icon.
        if (DebtHelper.isDebtTrans(trans.getLoanType())) {
            //债务
            drawableId = DebtHelper.getDebtIconResId(trans.getLoanType());
        } else {
            // Type 3 depends on creditAccountBill, type 2 has its own icon, 8–10 share the loan
            // icon, and unknown types fall back to icon_qtzx.
            switch (trans.getType()) {
                case 0:
                case 1:
                    return getCategoryIconDrawable(context, trans.getCategory());
                case 3:
                    if (creditAccountBill) {//信用账单
                        drawableId = BasicDataIconHelper.getCreditBillIconResId();
                    } else {
                        drawableId = BasicDataIconHelper.getTransferIconResId();
                    }
                    break;
                case 2:
                    drawableId = BasicDataIconHelper.getAccountTransferIconResId();
                    break;
                case 8:
                case 9:
                case 10:
                    drawableId = BasicDataIconHelper.getLoanIconResId();
                    break;
                default:
                    drawableId = R.drawable.icon_qtzx;
                    break;
            }
        }
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * Empty icon names give the default icon, and built-in names map to a resource id. Anything
     * else is treated as a custom bitmap, which falls back to the default when it is null.
     */
    public static Drawable getCategoryIconDrawable(Context context, CategoryVo cat) {
        String catIconName = cat.getIconName();
        if (TextUtils.isEmpty(catIconName)) {
            return context.getResources().getDrawable(BasicDataIconHelper.getDefaultIconResId());

        } else if (CommonBasicDataIconResourcesHelper.isCommonIcon(catIconName)) {
            // 内置资源图片处理
            return context.getResources().getDrawable(CommonBasicDataIconResourcesHelper.getCommonIconResId(catIconName));

        } else {
            // 自定义处理
            Bitmap localBitmap = BasicDataIconHelper.getCustomIconBitmap(catIconName);
            if (localBitmap != null) {
                return new BitmapDrawable(localBitmap);
            } else {
                return context.getResources().getDrawable(BasicDataIconHelper.getDefaultIconResId());
            }
        }
    }

    /**
     * 根据交易获取交易图标
     */
    public static Drawable createCreatorDrawable(Context context,
                                                 UserTitleDefinedCreator titleDefinedCreator,
                                                 TransactionVo trans,
                                                 boolean creditAccountBill) {
        // This wrapper only delegates, so the creator alone decides the icon.
        return titleDefinedCreator.createDrawable(context, trans, creditAccountBill);
    }

    /**
     * 加载交易图标
     */
    public static void loadTransIcon(UserTitleDefinedCreator titleDefinedCreator, TransactionVo trans, boolean creditAccountBill, ImageView imageView) {
        // For types 0 and 1, a built-in icon is set synchronously. Any other category icon,
        // including an empty name, is queued through Coil, with the default icon as both
        // placeholder and error. All other types set the creator's drawable synchronously, using
        // BaseApplication.context.
        switch (trans.getType()) {
            case 0:
            case 1:
                CategoryVo category = trans.getCategory();
                String iconName = category.getIconName();
                if (!TextUtils.isEmpty(iconName) && CommonBasicDataIconResourcesHelper.isCommonIcon(iconName)) {
                    imageView.setImageResource(CommonBasicDataIconResourcesHelper.getCommonIconResId(iconName));
                } else {
                    Coil.imageLoader(imageView.getContext())
                            .enqueue(new ImageRequest.Builder(imageView.getContext())
                                    .data(BasicDataIconHelper.getCustomIconSource(iconName))
                                    .target(new Target() {
                                        // Coil passes the placeholder here, so the view shows the
                                        // default icon while loading.
                                        @Override
                                        public void onStart(@Nullable Drawable placeholder) {
                                            imageView.setImageDrawable(placeholder);
                                        }

                                        @Override
                                        public void onError(@Nullable Drawable error) {
                                            // The error drawable is the default icon configured
                                            // below.
                                            imageView.setImageDrawable(error);
                                        }

                                        @Override
                                        public void onSuccess(@NonNull Drawable result) {
                                            imageView.setImageDrawable(result);
                                        }
                                    })
                                    .placeholder(BasicDataIconHelper.getDefaultIconResId())
                                    .error(BasicDataIconHelper.getDefaultIconResId())
                                    .build());
                }
                break;

            default:
                imageView.setImageDrawable(createCreatorDrawable(BaseApplication.context, titleDefinedCreator, trans, creditAccountBill));
                break;
        }
    }

    /**
     * An empty photoName does nothing. The viewer opens read-only because canEdit is false.
     */
    public static void openPhotoEditActivity(Context context, String photoName) {
        if (!TextUtils.isEmpty(photoName)) {
            Intent intent = new Intent(context, TransactionPhotoEditActivity.class);
            intent.putExtra("photoName", photoName);
            intent.putExtra("canEdit", false);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it, startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
