/*
 * Holds the rows of a day-grouped transaction list and turns one TransactionVo into display-ready
 * text for a row. A DayItem is configured through its setters (type2, showTime) and then filled by
 * bind, which formats the amount, day of month, weekday and month-year. For rows whose type is not
 * 1, bind also sets the memo and builds a dot-separated detail line through buildDetailList and
 * buildDetailText. DayItemList itself only wraps the item list with bounds-checked access and a
 * visibility flag. The static weekday names are read from resources when DayItem is first loaded,
 * so AppContextHolder.context must already be set by then.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DayItemList {

    /**
     * Rows in display order; getItem and getCount index this list directly, so position n is the
     * n-th element added.
     */
    public List<DayItem> items = new ArrayList<>();
    /**
     * Whether the whole list is shown; it starts true and only setVisible changes it here.
     */
    public boolean visible = true;

    public DayItemList() {
        items = new ArrayList<>();
    }

    /**
     * Returns null instead of throwing for a negative index or one at or past the end, e.g.
     * position 3 on a 3-item list gives null.
     */
    public DayItem getItem(int position) {
        if (position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Common base of list rows. DayItem overrides getType to return its own type2 field, so this
     * type field is not what callers see for a DayItem.
     */
    public static abstract class BaseItem {
        public int type;

        public int getType() {
            return type;
        }
    }

    public static class DayItem extends BaseItem {

        /**
         * balance, amount and subtotal are filled only through their setters; bind leaves all
         * three untouched.
         */
        public double balance, amount, subtotal;
        public String primaryText, secondaryText,dayLabel, remark,monthYearText,note;
        /**
         * Plain state flags read back by their is- getters; nothing in this class derives them
         * from the transaction.
         */
        public boolean pinned, highlighted, dimmed;
        /**
         * showTime is read inside buildDetailList, so it must be set before bind for the HH:mm
         * time to become the first detail element.
         */
        public boolean checked, expanded, showDetail, showTime;
        /**
         * bind fills this from the transaction's loan type.
         */
        public int sortIndex;
        public TransactionVo transaction;
        /**
         * The static initializer reads seven strings through AppContextHolder.context the first
         * time DayItem is loaded. getWeekdayName indexes this array by Calendar.DAY_OF_WEEK minus
         * one, so element 0 must be the Sunday name and element 6 the Saturday name.
         */
        public static final String[] WEEKDAY_NAMES = {
                AppContextHolder.context.getString(R.string.trans_common_res_id_173),
                AppContextHolder.context.getString(R.string.trans_common_res_id_174),
                AppContextHolder.context.getString(R.string.trans_common_res_id_175),
                AppContextHolder.context.getString(R.string.trans_common_res_id_176),
                AppContextHolder.context.getString(R.string.trans_common_res_id_177),
                AppContextHolder.context.getString(R.string.trans_common_res_id_178),
                AppContextHolder.context.getString(R.string.trans_common_res_id_179),
        };

        /**
         * Used only to create the DotDrawable placed over each separator in buildDetailText.
         */
        public Context context;
        /**
         * Static and non-final, so a change affects every DayItem. buildDetailText uses it three
         * ways: as the joiner, as the length step between colored spans, and as the regex that
         * finds the dots. The middle dot has no regex meaning, so the pattern matches it
         * literally.
         */
        public static String SEPARATOR = "·";
        public String location;
        public SpannableStringBuilder spannedText;

        public DayItem(Context context) {
            this.context = context;
        }

        /**
         * Converts epoch milliseconds in the default time zone to a weekday name. For example, a
         * Tuesday gives DAY_OF_WEEK 3, so the method returns weekdayNames[2]. The array must hold
         * at least seven entries.
         */
        public static String getWeekdayName(long tradeTime, String[] weekdayNames) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(tradeTime);
            return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        // Flags
        public boolean showWeekday = true, enabled = true;
        /**
         * Day of month without zero padding, so the 5th renders as "5"; bind stores the result in
         * secondaryText.
         */
        public SimpleDateFormat dayFormat = new SimpleDateFormat("d");
        /**
         * Row kind returned by getType. It defaults to 2. When it is set to 1 before bind, the
         * memo and detail line are skipped and spannedText keeps its previous value.
         */
        public int type2 = 2;

        public void setDimmed(boolean dimmed) {
            this.dimmed = dimmed;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setMonthYearText(String monthYearText) {
            this.monthYearText = monthYearText;
        }

        /**
         * Month without padding, a dot, then the four-digit year; bind stores the result in
         * monthYearText.
         */
        public SimpleDateFormat monthYearFormat = new SimpleDateFormat("M.yyyy");

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setShowWeekday(boolean showWeek) {
            this.showWeekday = showWeek;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }

        public void setShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
        }

        /**
         * Builds spannedText from the detail elements. It joins them with SEPARATOR, colors each
         * element's range, then covers each separator with a dot image. With
         * ["08:30","Cash","Food"] the text is "08:30·Cash·Food" and the colored ranges are [0,5),
         * [6,10) and [11,15). An empty list gives empty text with no spans.
         */
        public void buildDetailText(List<String> strings) {
            // 将所有信息拼装成目标字符串
            StringBuilder allBuilder = new StringBuilder();
            int elementCount = strings.size();
            for (int i = 0; i < elementCount; i++) {
                if(i == 0){
                    allBuilder.append(strings.get(i));
                } else{
                    allBuilder.append(SEPARATOR).append(strings.get(i));
                }
            }
            // Copying into a SpannableStringBuilder is what allows the color and image spans to be
            // attached afterwards.
            spannedText = new SpannableStringBuilder(allBuilder);
            //设置颜色
            int color = 0xFFA9ACAE;
            ForegroundColorSpan span;
            int separatorLength = SEPARATOR.length();
            int start = 0;
            int end = 0;
            // start advances by each element's length plus the separator length. The ranges stay
            // aligned only because the text above was joined from the same list with the same
            // separator.
            for (int i = 0; i < strings.size(); i++) {
                String element = strings.get(i);
                span = new ForegroundColorSpan(color);
                end = start + element.length();
                spannedText.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end + separatorLength;
            }
            // The matcher finds every occurrence in the text, so a separator character inside an
            // element also gets a dot image.
            Pattern pattern = Pattern.compile(SEPARATOR);
            Matcher matcher = pattern.matcher(spannedText);
            while (matcher.find()) {
                // 设置间隔内的圆点
                ImageSpan imgSpan = new ImageSpan(new DotDrawable(context), ImageSpan.ALIGN_BASELINE);
                spannedText.setSpan(imgSpan, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Fills the row from a transaction. Call setType and setShowTime first, because the type2
         * check and buildDetailList read them here. The amount is formatted with its currency when
         * the transaction has a currency cost, and otherwise as a signed money value.
         */
        public void bind(TransactionVo transaction){
            this.transaction = transaction;
            setSortIndex(transaction.getLoanType());
            setSecondaryText(formatDate(dayFormat, transaction.getTradeTime()));
            setDayLabel(getWeekdayName(transaction.getTradeTime(), WEEKDAY_NAMES));
            setMonthYearText(formatDate(monthYearFormat, transaction.getTradeTime()));
            String costText;
            if (transaction.isHasCurrencyCost()) {
                costText = MoneyFormatUtil.formatCurrency(transaction.getCost(), transaction.getCurrencyType());
            } else {
                costText = MoneyFormatUtil.formatMoneySigned(transaction.getCost());
            }
            setPrimaryText(costText);
            // Type 1 rows skip the memo and detail line, and with them buildDetailList's reads of
            // the account, member, project and merchant objects.
            if(this.type2 != 1){
                setRemark(transaction.getMemo());
                List<String> strings = buildDetailList(transaction);
                buildDetailText(strings);
            }
            // note is taken from getPhotoName and location from getPhotos, exactly as these
            // getters are called here.
            setNote(transaction.getPhotoName());
            setLocation(transaction.getPhotos());
        }

        /**
         * Sets type2, not the inherited type field, because getType reads type2.
         */
        public void setType(int type){
            this.type2 = type;
        }

        public void setDayLabel(String dayLabel) {
            this.dayLabel = dayLabel;
        }

        /**
         * Formats epoch milliseconds through a Calendar in the default time zone; the
         * SimpleDateFormat instances are per-item fields that bind passes in.
         */
        public String formatDate(SimpleDateFormat format, long tradeTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(tradeTime);
            return format.format(calendar.getTime());
        }

        public double getBalance() {
            return balance;
        }

        public String getPrimaryText() {
            return primaryText;
        }

        public String getSecondaryText() {
            return secondaryText;
        }

        public double getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public int getType() {
            return type2;
        }

        public String getMonthYearText() {
            return monthYearText;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public String getNote() {
            return note;
        }

        public String getLocation() {
            return location;
        }

        public SpannableStringBuilder getSpannedText() {
            return spannedText;
        }

        /**
         * Needs bind to have run first, since it reads transaction. Types 0 and 1 give the
         * category name. Types 2 and 3 give the outgoing and incoming account names, with "->"
         * only when both are non-empty, e.g. "Cash->Card" or just "Cash". Types 8, 9 and 10 give
         * fixed resource strings, and any other type gives an empty string.
         */
        public String getCategoryText() {
            StringBuilder resultBuilder = new StringBuilder("");
            switch (transaction.getType()){
                case 0:
                case 1:
                    resultBuilder.append(CategoryVo.formatName(transaction.getCategoryVo()));
                    break;
                case 2:
                case 3:
                    String outAccountName = transaction.getAccountVo().getName();
                    String intoAccountName = transaction.getAnotherInAccountVo().getName();
                    if(!TextUtils.isEmpty(outAccountName)){
                        resultBuilder.append(outAccountName);
                    }
                    if(!TextUtils.isEmpty(intoAccountName)){
                        if(!TextUtils.isEmpty(resultBuilder)){
                            resultBuilder.append("->");
                        }
                        resultBuilder.append(intoAccountName);
                    }
                    break;
                case 8:
                    resultBuilder.append(AppContextHolder.context.getString(R.string.trans_common_res_id_8));
                    break;
                case 9:
                    resultBuilder.append(AppContextHolder.context.getString(R.string.trans_common_res_id_9));
                    break;
                case 10:
                    resultBuilder.append(AppContextHolder.context.getString(R.string.trans_common_res_id_10));
                    break;
                default:
                    break;
            }
            return resultBuilder.toString();
        }

        /**
         * Lists detail elements in display order, starting with the time when showTime is set.
         * Types 0 and 1 then add account, member, merchant and project; type 3 drops the account;
         * 8, 9 and 10 keep only the account. Empty names are skipped, so the list can be empty,
         * and type 2 or an unknown type gets at most the time. All four names are read before the
         * switch, so every related object must be non-null whatever the type.
         */
        public List<String> buildDetailList(TransactionVo transaction){
            List<String>strings = new ArrayList<>();
            int type = transaction.getType();
            String accountName = transaction.getAccountVo().getName();
            String memberName = transaction.getMemberVo().getName();
            String projectName = transaction.getProjectVo().getName();
            String merchantName= transaction.getCorporationVo().getName();
            if (showTime) {
                long ts = transaction.getTradeTime();
                // 24-hour time in the default time zone, so a quarter past two in the afternoon
                // shows 14:15.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String timeText = format.format(new Date(ts));
                strings.add(timeText);
            }

            switch (type){
                case 0:
                case 1:
                    // 账户
                    if(!TextUtils.isEmpty(accountName)){
                        strings.add(accountName);
                    }
                    // 成员
                    if(!TextUtils.isEmpty(memberName)){
                        strings.add(memberName);
                    }
                    // 商家
                    if(!TextUtils.isEmpty(merchantName)){
                        strings.add(merchantName);
                    }
                    // 项目名
                    if(!TextUtils.isEmpty(projectName)){
                        strings.add(projectName);
                    }
                    break;
                case 3:
                    // 成员
                    if(!TextUtils.isEmpty(memberName)){
                        strings.add(memberName);
                    }
                    // 商家
                    if(!TextUtils.isEmpty(merchantName)){
                        strings.add(merchantName);
                    }
                    // 项目名
                    if(!TextUtils.isEmpty(projectName)){
                        strings.add(projectName);
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    // 单一账户
                    if(!TextUtils.isEmpty(accountName)){
                        strings.add(accountName);
                    }
                    break;
                default:
                    break;
            }
            return strings;
        }

        public TransactionVo getTransaction() {
            return transaction;
        }

        public String getDayLabel() {
            return dayLabel;
        }

        public boolean isPinned() {
            return pinned;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public boolean isDimmed() {
            return dimmed;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isShowDetail() {
            return showDetail;
        }

        /** The day's last row (the list gives it the bottom padding that closes the day's card). */
        public boolean lastOfDay;

        public void setLastOfDay(boolean lastOfDay) {
            this.lastOfDay = lastOfDay;
        }

        public boolean isLastOfDay() {
            return lastOfDay;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

    }
}
