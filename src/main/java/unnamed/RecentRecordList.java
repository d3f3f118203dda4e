/*
 * Holds an ordered list of display rows for recent transactions, with header rows kept at the
 * front and transaction rows appended behind them. Each TransactionItem wraps one TransactionVo
 * and builds its amount text, icon, title and styled detail line on first request. It caches these
 * in fields for later calls. Item times come from one static IdGenerator shared by every list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecentRecordList {

    /**
     * Headers sit at the front because addHeader inserts at index 0; transactions are appended.
     */
    public List<ListItem> items = new ArrayList<>();

    public static IdGenerator sHelper = new IdGenerator();

    /**
     * 获取全局共享的 IdGenerator
     */
    public static IdGenerator getHelper() {
        return sHelper;
    }

    /**
     * 在列表开头添加一条标题
     */
    public void addHeader(HeaderItem item) {
        item.setType(ListItem.TYPE_HEADER);
        // Inserting at index 0 puts the newest header first: adding A then B gives B, A, followed
        // by any transactions.
        items.add(0, item);
    }

    /**
     * 添加一批流水记录
     */
    public void addTransactions(List<TransactionVo> list) {
        // Items are appended in the given order, and each takes its time from the shared generator
        // as it is built.
        for (TransactionVo record : list) {
            ListItem item = new TransactionItem(record);
            item.setType(ListItem.TYPE_TRANSACTION);
            items.add(item);
        }
    }

    public int size() {
        return items.size();
    }

    public ListItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size() - 1.
        return items.get(position);
    }

    /**
     * 一个抽象的对象
     */
    public abstract static class ListItem {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_TRANSACTION = 1;

        public int type;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Headers report 0; transaction items report the value drawn from IdGenerator at
         * construction.
         */
        public abstract long getTime();
    }

    /**
     * 表示标题的条目
     */
    public static class HeaderItem extends ListItem {

        /**
         * Stays null until setSubtitle is called.
         */
        public String subtitle;
        public String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public long getTime() {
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

    /**
     * 表示流水记录的条目
     */
    public static class TransactionItem extends ListItem {

        /**
         * Also compiled as a regular expression in getStyledText. The middle dot has no regex
         * meaning, but a replacement such as . or | would match differently.
         */
        public static String SEPARATOR = "·";

        public TransactionVo transaction;
        public long time;
        public String label;
        public String detailText;
        public Drawable icon;
        public SpannableStringBuilder styledText;

        public TransactionItem(TransactionVo transaction) {
            // The time comes from the shared generator's next(), not from the transaction's trade
            // time.
            this.time = getHelper().next();
            this.transaction = transaction;
        }

        @Override
        public long getTime() {
            return time;
        }

        public String getDetail() {
            // An empty cached string counts as missing, so the amount is formatted again on the
            // next call. Currency formatting applies only when the transaction has a currency
            // cost.
            if (TextUtils.isEmpty(detailText)) {
                if (transaction.isHasCurrencyCost()) {
                    detailText = MoneyFormatUtil.formatCurrency(transaction.getCost(), transaction.getCurrencyType());
                } else {
                    detailText = MoneyFormatUtil.formatMoneySigned(transaction.getCost());
                }
            }
            return detailText;
        }

        public Drawable getIcon(Context context) {
            // The first icon built is cached, so later calls return it whatever context they pass.
            if (icon != null) {
                return icon;
            }

            // A non-zero loan type takes priority over the transaction type when choosing the
            // icon.
            if (TransHelper.isNonZeroType(transaction.getLoanType())) {
                int resId = TransHelper.countForType(transaction.getLoanType());
                icon = context.getResources().getDrawable(resId);
            } else {
                // Types 0 and 1 use the category icon, 2 and 3 their own resources, 8 to 10 a
                // shared special icon, and any other type a fallback drawable.
                switch (transaction.getType()) {
                    case 0:
                    case 1:
                        icon = loadCategoryIcon(transaction.getCategoryVo(), context);
                        break;
                    case 2:
                        icon = context.getResources().getDrawable(BasicDataIconHelper.getTransferIconRes());
                        break;
                    case 3:
                        icon = context.getResources().getDrawable(BasicDataIconHelper.getLendIconRes());
                        break;
                    case 8:
                    case 9:
                    case 10:
                        icon = context.getResources().getDrawable(BasicDataIconHelper.getSpecialTransIconResId());
                        break;
                    default:
                        icon = context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_qtzx);
                }
            }

            return icon;
        }

        public String getAccountLabel() {
            return transaction.getMemo();
        }

        public String getSecondaryLabel() {
            return transaction.getPhotoName();

        }

        public SpannableStringBuilder getStyledText(Context context) {
            // Built once and then returned as the same mutable object on every call.
            if (styledText == null) {
                List<String> labels = buildDetailLines(transaction);

                StringBuilder raw = new StringBuilder();
                int labelCount = labels.size();
                for (int i = 0; i < labelCount; i++) {
                    if (i == 0) {
                        raw.append(labels.get(i));
                    } else {
                        raw.append(SEPARATOR);
                        raw.append(labels.get(i));
                    }
                }

                styledText = new SpannableStringBuilder(raw);
                int separatorLength = SEPARATOR.length();

                // position tracks where each label starts in the joined text. Example: labels
                // "03.05 12:30" (11 chars) and "Cash" give spans 0 to 11 and 12 to 16, with the
                // separator at 11.
                int position = 0;
                for (int i = 0; i < labels.size(); i++) {
                    String label = labels.get(i);

                    ForegroundColorSpan offset = new ForegroundColorSpan(0xFFA9ACAE);
                    styledText.setSpan(offset, position, position + label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    position = position + label.length() + separatorLength;
                }

                // 将每个分隔符替换为圆点图形
                Matcher matcher = Pattern.compile(SEPARATOR).matcher(styledText);
                // Each separator is overlaid with a baseline-aligned dot image. A separator
                // character inside a label gets one too, since the matcher scans the whole text.
                while (matcher.find()) {
                    styledText.setSpan(new ImageSpan(new DotDrawable(context), ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return styledText;
        }

        /**
         * 标题
         */
        public String getLabel() {
            // Empty counts as not yet built, so types that yield an empty title rebuild it on
            // every call.
            if (TextUtils.isEmpty(label)) {
                StringBuilder builder = new StringBuilder("");
                switch (transaction.getType()) {
                    case 0:
                    case 1:
                        builder.append(CategoryVo.getDisplayName(transaction.getCategoryVo()));
                        break;
                    case 2:
                    case 3:
                        // Both account objects must be non-null here, even though empty names are
                        // skipped.
                        String fromAccount = transaction.getAccountVo().getName();
                        String toAccount = transaction.getAnotherInAccountVo().getName();

                        if (!TextUtils.isEmpty(fromAccount)) {
                            builder.append(fromAccount);
                        }

                        // The arrow is added only when a from-name was written: Cash and Bank give
                        // Cash->Bank, while an empty from-name gives just Bank.
                        if (!TextUtils.isEmpty(toAccount)) {
                            if (!TextUtils.isEmpty(builder)) {
                                builder.append("->");
                            }
                            builder.append(toAccount);
                        }
                        break;
                    case 8:
                        builder.append(BaseApplication.application.getString(R.string.trans_common_res_id_8));
                        break;
                    case 9:
                        builder.append(BaseApplication.application.getString(R.string.trans_common_res_id_9));
                        break;
                    case 10:
                        builder.append(BaseApplication.application.getString(R.string.trans_common_res_id_10));
                        break;
                    default:
                        break;
                }
                label = builder.toString();
            }

            return label;
        }

        /**
         * 构造出交易简短描述的数据
         */
        public final List<String> buildDetailLines(TransactionVo transaction) {
            List<String> lines = new ArrayList<String>();

            int type = transaction.getType();
            // The account, member, project and corporation objects are read for every type, so
            // none of them may be null.
            String accountName = transaction.getAccountVo().getName();
            String memberName = transaction.getMemberVo().getName();
            String projectName = transaction.getProjectVo().getName();
            String corporationName = transaction.getCorporationVo().getName();

            long tradeTime = transaction.getTradeTime();
            // Both formats use the default locale and time zone, giving a first line such as 03.05
            // 12:30.
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            DateFormat dateFormat = new SimpleDateFormat("MM.dd");

            Date date = new Date(tradeTime);

            lines.add(dateFormat.format(date) + " " + timeFormat.format(date));

            // After the date line, types 0 and 1 add account, member, corporation and project
            // names, and type 3 adds the same without the account. Types 8 to 10 add only the
            // account, type 2 adds nothing, and empty names are skipped.
            switch (type) {
                case 0:
                case 1:
                    if (!TextUtils.isEmpty(accountName)) {
                        lines.add(accountName);
                    }
                    if (!TextUtils.isEmpty(memberName)) {
                        lines.add(memberName);
                    }
                    if (!TextUtils.isEmpty(corporationName)) {
                        lines.add(corporationName);
                    }
                    if (!TextUtils.isEmpty(projectName)) {
                        lines.add(projectName);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (!TextUtils.isEmpty(memberName)) {
                        lines.add(memberName);
                    }

                    if (!TextUtils.isEmpty(corporationName)) {
                        lines.add(corporationName);
                    }

                    if (!TextUtils.isEmpty(projectName)) {
                        lines.add(projectName);
                    }
                    break;
                case 8:
                    if (!TextUtils.isEmpty(accountName)) {
                        lines.add(accountName);
                    }
                    break;
                case 9:
                    if (!TextUtils.isEmpty(accountName)) {
                        lines.add(accountName);
                    }
                    break;
                case 10:
                    if (!TextUtils.isEmpty(accountName)) {
                        lines.add(accountName);
                    }
                    break;
                default:
                    break;
            }

            return lines;
        }

        public final Drawable loadCategoryIcon(CategoryVo category, Context context) {
            // Falls back in order: no name gives the default category icon, a known name gives its
            // bundled resource, and any other name gives a bitmap loaded by name. If that bitmap
            // is null, the default icon is used again.
            String iconName = category.getIconName();
            Drawable d = null;

            if (TextUtils.isEmpty(iconName)) {
                d = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
            } else if (IconResources.containsIcon(iconName)) {
                d = context.getResources().getDrawable(IconResources.getIconResId(iconName));
            } else {
                Bitmap bitmap = BasicDataIconHelper.loadBitmap(iconName);
                if (bitmap != null) {
                    d = new BitmapDrawable(bitmap);
                } else {
                    d = context.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
                }
            }
            return d;
        }

        public TransactionVo getTransaction() {
            return this.transaction;
        }
    }

}
