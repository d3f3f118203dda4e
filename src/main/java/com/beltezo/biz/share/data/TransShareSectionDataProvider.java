/*
 * Builds an ordered list of rows for a transaction share screen, with a header row (type 0) kept
 * at the front and one row (type 1) per transaction in input order. Transaction rows take their
 * ids from one static generator shared by every provider. Each row works out its summary, icon,
 * type label and amount text from its TransactionVo on first request and keeps the result. The
 * summary is grey text joined by a separator, and each separator is drawn as a divider drawable.
 */
package com.beltezo.biz.share.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zenlanix.lib.base.R;
import com.beltezo.BaseApplication;
import unnamed.BasicDataIconHelper;
import com.beltezo.biz.debt.helper.DebtHelper;
import com.beltezo.biz.navtrans.data.IdGenerator;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.helper.CommonBasicDataIconResourcesHelper;
import unnamed.MoneyFormatUtil;
import com.beltezo.widget.DivDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransShareSectionDataProvider {
    /**
     * Rows in display order: the most recently added header sits at index 0, followed by
     * transaction rows in the order they were added.
     */
    public List<SectionData> sections;
    /**
     * Static and mutable, so every SectionTrans made by any provider takes its id from this one
     * generator.
     */
    public static IdGenerator idGenerator = new IdGenerator();

    public static IdGenerator getIdGenerator() {
        return idGenerator;
    }

    public TransShareSectionDataProvider(){
        sections = new ArrayList<>();
    }

    public void addHeader(SectionHeader header){
        // Inserting at index 0 keeps the header first even if transactions were added earlier; a
        // second header pushes the first one to index 1.
        header.setType(0);
        sections.add(0, header);
    }

    public void addTransactions(List<TransactionVo> list) {
        for (TransactionVo item: list){
            // Each item gets a new SectionTrans, so the same TransactionVo added twice yields two
            // rows with different ids.
            SectionData section = new SectionTrans(item);
            section.setType(1);
            sections.add(section);
        }
    }

    public  int getSize(){
        return sections.size();
    }

    public SectionData getSection(int index) {
        return sections.get(index);
    }

    public static abstract class SectionData{
        /**
         * 0 for headers and 1 for transaction rows, set by the provider's add methods rather than
         * by the rows themselves.
         */
        public int type;

        public void setType(int type){
            this.type = type;
        }
        public int getType(){
            return type;
        }
        public abstract long getId();
    }

    public static class SectionHeader extends SectionData {
        public String subtitle;
        public String title;

        public SectionHeader(String title){
            this.title = title;
        }

        @Override
        public long getId() {
            // Every header reports the constant id 0.
            return 0;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    public static class SectionTrans extends SectionData {
        public TransactionVo transaction;
        public SpannableStringBuilder summary;
        public Drawable icon;
        public String typeLabel;
        public String amountText;
        public long id;

        public SectionTrans(TransactionVo transaction){
            // The id is taken once at construction and stays fixed for the life of the row.
            id = TransShareSectionDataProvider.getIdGenerator().nextId();
            this.transaction = transaction;
        }

        @Override
        public long getId() {
            return id;
        }

        public TransactionVo getTransaction() {
            return transaction;
        }

        public SpannableStringBuilder getSummary(Context context){
            // Built on the first call only; later calls return the cached builder and ignore the
            // context passed.
            if (summary == null){
                List<String> summaryItems = buildSummaryParts(transaction);
                StringBuilder summaryBuilder = new StringBuilder();
                final int count = summaryItems.size();
                // Parts are joined with SEPARATOR between neighbours, so "03.14 09:30" and "Cash"
                // become "03.14 09:30·Cash".
                for (int i = 0; i < count; i++){
                    if (i == 0){
                        summaryBuilder.append(summaryItems.get(i));
                    } else {
                        summaryBuilder.append(SEPARATOR).append(summaryItems.get(i));
                    }
                }

                summary = new SpannableStringBuilder(summaryBuilder);
                int length = SEPARATOR.length();
                int fromIndex = 0;
                // Each part gets a grey color span, and fromIndex then skips the part plus one
                // separator. In the example, the 11-character time spans 0 to 11, the separator
                // sits at 11 and "Cash" spans 12 to 16.
                for (int i = 0; i < summaryItems.size(); i++){
                    String t = summaryItems.get(i);
                    ForegroundColorSpan span = new ForegroundColorSpan(0xFFA9ACAE);
                    summary.setSpan(span, fromIndex, fromIndex + t.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    fromIndex += t.length() + length;
                }

                // Replace each separator with a divider drawable
                Pattern pattern = Pattern.compile(SEPARATOR);
                Matcher matcher = pattern.matcher(summary);
                while (matcher.find()){
                    // The ImageSpan covers only the matched separator, so the text length and the
                    // color span offsets stay the same while the dot is drawn as a DivDrawable.
                    summary.setSpan(new ImageSpan(new DivDrawable(context), ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return summary;
        }

        public Drawable getIcon(Context context){
            if (icon != null){
                return icon;
            }
            // A debt relation takes precedence over the transaction type, so a debt-related row
            // shows DebtHelper's icon whatever its type.
            if (DebtHelper.isDebtRelation(transaction.getRelationType())) {
                ///债务债权的图标
                int debtIconResId = DebtHelper.getDebtIconResId(transaction.getRelationType());
                icon = context.getResources().getDrawable(debtIconResId);
            } else {
                // Types 0 and 1 use the category icon, 2 and 3 the transfer out and in icons, and
                // 8 to 10 a shared debt icon; any other type gets a fixed fallback drawable.
                switch (transaction.getType()) {
                    case 0:
                    case 1:
                        icon = loadCategoryIcon(transaction.getCategory(), context);
                        break;
                    case 2:
                        Drawable d = context.getResources().getDrawable(BasicDataIconHelper.getTransferOutIcon());
                        icon = d;
                        break;
                    case 3:
                        d = context.getResources().getDrawable(BasicDataIconHelper.getTransferInIcon());
                        icon = d;
                        break;
                    case 8:
                    case 9:
                    case 10:
                        d = context.getResources().getDrawable(BasicDataIconHelper.getDebtTransIcon());
                        icon = d;
                        break;
                    default:
                        d = context.getResources().getDrawable(R.drawable.icon_qtzx);
                        icon = d;
                }
            }
            return icon;
        }

        public String getTypeLabel(){
            // The label is cached only when non-empty, so an unlisted type or a transfer with both
            // account names empty rebuilds it on every call.
            if (TextUtils.isEmpty(typeLabel)){
                StringBuilder typeLabelBuilder = new StringBuilder("");
                switch (transaction.getType()){
                    case 0:
                    case 1:
                        CategoryVo categoryVo = transaction.getCategory();
                        typeLabelBuilder.append(CategoryVo.getDisplayName(categoryVo));
                        break;
                    case 2:
                    case 3:
                        String fromAccount = transaction.getAccount().getName();
                        String toAccount = transaction.getToAccount().getName();
                        // Names are joined as "from->to". The arrow is added only when both names
                        // are non-empty, so a missing side leaves just the other name.
                        if (!TextUtils.isEmpty(fromAccount)){
                            typeLabelBuilder.append(fromAccount);
                        }
                        if (!TextUtils.isEmpty(toAccount)){
                            if (!TextUtils.isEmpty(typeLabelBuilder)){
                                typeLabelBuilder.append("->");
                            }
                            typeLabelBuilder.append(toAccount);
                        }
                        break;
                    case 8:
                        // Types 8 to 10 read fixed strings through the application context, not a
                        // caller's context.
                        typeLabelBuilder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_8));
                        break;
                    case 9:
                        typeLabelBuilder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_9));
                        break;
                    case 10:
                        typeLabelBuilder.append(BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_10));
                        break;
                }
                typeLabel = typeLabelBuilder.toString();
            }
            return typeLabel;
        }

        public String getMemo(){
            return transaction.getMemo();
        }

        public String getMerchant(){
            return transaction.getMerchantName();
        }

        public String getAmountText(){
            if (TextUtils.isEmpty(amountText)){
                // A cost flagged with a currency is formatted with its currency type; any other
                // cost uses the plain amount format. As with the label, only non-empty text is
                // kept.
                if (transaction.isHasCurrencyCost()){
                    amountText = MoneyFormatUtil.formatWithCurrency(transaction.getCost(), transaction.getCurrencyType());
                } else {
                    amountText = MoneyFormatUtil.formatAmount(transaction.getCost());
                }

            }
            return amountText;
        }

        public final List<String> buildSummaryParts(TransactionVo trans) {
            List<String> result = new ArrayList<>();
            int type = trans.getType();
            // The locals don't match their sources: category holds the account's name and account
            // holds the account tag's name.
            String category = trans.getAccount().getName();
            String merchant = trans.getMerchant().getName();
            String account = trans.getAccountTag().getName();
            String project = trans.getProject().getName();
            long transTime = trans.getTradeTime();
            // Formatters are created on each call with the default locale and time zone; the first
            // part is always the trade time as month.day hour:minute.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            DateFormat dayFormat  = new SimpleDateFormat("MM.dd");
            Date transDate = new Date(transTime);

            result.add(dayFormat.format(transDate) + " " + timeFormat.format(transDate));

            // Types 0 and 1 add category, merchant, project and account, types 8 to 10 add only
            // category, and type 3 adds merchant, project and account. Type 2 and any other type
            // keep only the time. Empty values are skipped, so the list always has at least one
            // item.
            switch (type){
                case 0:
                case 1:
                    if (!TextUtils.isEmpty(category)){
                        result.add(category);
                    }
                    if (!TextUtils.isEmpty(merchant)){
                        result.add(merchant);
                    }
                    if (!TextUtils.isEmpty(project)){
                        result.add(project);
                    }
                    if (!TextUtils.isEmpty(account)){
                        result.add(account);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    if (!TextUtils.isEmpty(category)){
                        result.add(category);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(merchant)){
                        result.add(merchant);
                    }
                    if (!TextUtils.isEmpty(project)){
                        result.add(project);
                    }
                    if (!TextUtils.isEmpty(account)){
                        result.add(account);
                    }
                    break;
            }

            return result;
        }

        public final Drawable loadCategoryIcon(CategoryVo category, Context context){
            String iconName = category.getIconName();

            // An empty icon name gives the default category icon, and a name in the common icon
            // set gives its resource. Any other name is loaded as a custom bitmap, with the
            // default icon used when no bitmap is found.
            if (TextUtils.isEmpty(iconName)){
                return context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIcon());
            } else if (CommonBasicDataIconResourcesHelper.isCommonIcon(iconName)){
                return context.getResources().getDrawable(CommonBasicDataIconResourcesHelper.getIconResId(iconName));
            } else {
                Bitmap iconBitmap = BasicDataIconHelper.getCustomIcon(iconName);
                if (iconBitmap != null) {
                    return new BitmapDrawable(iconBitmap);
                } else {
                    return context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIcon());
                }
            }

        }

        /**
         * Used both to join the parts and, compiled as an unquoted regex, to find them again, so
         * any replacement must have no regex meaning.
         */
        public static String SEPARATOR = "\u00B7";

    }
}
