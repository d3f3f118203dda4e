/*
 * Holds one record as public mutable fields with getters and setters, plus static lookup tables
 * shared by every instance. A static initializer loads display strings once: names keyed by type
 * code, a table from list positions to type codes, and seven weekday names. getTypeCode,
 * typeIndexOf, getTypeName and getTypeNames convert between list positions, codes and names, and
 * position i in getTypeNames matches getTypeCode(i). formatTime renders a timestamp in a layout
 * chosen by a type code. calculateAmount derives amount from rate and one of two unit prices
 * picked by type.
 */
package unnamed;

import java.math.BigDecimal;
import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.beltezo.book.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fields are public, so callers can bypass the accessors; no setter validates its value, and only
 * calculateAmount derives one field from others.
 */
public class TransactionRecord2 {
    // maps a list index to a type code
    @SuppressLint("UseSparseArrays")
    public final static SparseArray<Integer> typeCodes = new SparseArray<Integer>();
    /**
     * Keys are type codes, including Integer.MIN_VALUE; values are resolved strings filled in the
     * static block.
     */
    public static final SparseArray<String> typeNames = new SparseArray<String>();
    /**
     * Seven names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 pairs with Sunday.
     */
    public static final String[] weekdayNames;
    public int flag = 0;

    public BookInfo member;
    public int syncStatus = 0;
    public long time;
    public int type;
    public int status;
    public long updateTime;
    public int sign = 0;
    public long startTime;
    public TransSummary account;
    public TransSummary toAccount;
    public long fee;
    public double rate;
    public long tagId;
    public double exchangeRate;
    public long projectId;
    public TransactionQuery3 merchant;
    public TransactionQuery3 location;
    public String note;
    public String memo;
    public Attachment attachment;
    public String imagePath;
    public long serverId;

    /**
     * Leaves every field at its initializer or Java default: amount is BigDecimal.ZERO, both unit
     * prices and all other object fields are null, numbers are zero.
     */
    public TransactionRecord2() {
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }


    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setMember(BookInfo memberImpl) {
        this.member = memberImpl;
    }


    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }


    public void setTime(long time) {
        this.time = time;
    }


    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setToAccount(TransSummary toAccount) {
        this.toAccount = toAccount;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setLocation(TransactionQuery3 location) {
        this.location = location;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAccount(TransSummary account) {
        this.account = account;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setMerchant(TransactionQuery3 merchant) {
        this.merchant = merchant;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setType(int type) {
        this.type = type;
    }


    public Attachment getAttachment() {
        return attachment;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getServerId() {
        return serverId;
    }

    public BookInfo getMember() {
        return member;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getSign() {
        return sign;
    }

    public long getStartTime() {
        return startTime;
    }

    public TransSummary getToAccount() {
        return toAccount;
    }

    public long getTagId() {
        return tagId;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public long getProjectId() {
        return projectId;
    }

    public TransactionQuery3 getLocation() {
        return location;
    }

    public String getMemo() {
        return memo;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public TransSummary getAccount() {
        return account;
    }

    public long getFee() {
        return fee;
    }

    public double getRate() {
        return rate;
    }

    public TransactionQuery3 getMerchant() {
        return merchant;
    }

    public int getFlag() {
        return flag;
    }

    static {
        // Runs once when the class is first initialized and needs BaseApplication.application to
        // be set by then, or initialization fails; strings are resolved at that moment, so a later
        // locale change does not refresh them.
        typeNames.put(Integer.MIN_VALUE, BaseApplication.application.getString(R.string.trans_common_res_id_182));
        typeNames.put(0, BaseApplication.application.getString(R.string.trans_common_res_id_180));
        typeNames.put(1, BaseApplication.application.getString(R.string.trans_common_res_id_181));
        typeNames.put(2, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_11));
        typeNames.put(3, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_12));
        typeNames.put(4, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_13));
        typeNames.put(5, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_14));
        typeNames.put(6, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_15));
        typeNames.put(7, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_16));
        typeNames.put(8, BaseApplication.application.getString(R.string.TransactionTemplate_res_id_17));

        // List order is MIN_VALUE, 0, 1, 8, 2, 3, 4, 5, 6, 7, so code 8 sits at index 3 and code 2
        // at index 4.
        typeCodes.put(0, Integer.MIN_VALUE);
        typeCodes.put(1, 0);
        typeCodes.put(2, 1);
        typeCodes.put(3, 8);
        typeCodes.put(4, 2);
        typeCodes.put(5, 3);
        typeCodes.put(6, 4);
        typeCodes.put(7, 5);
        typeCodes.put(8, 6);
        typeCodes.put(9, 7);

        weekdayNames = new String[7];
        weekdayNames[0] = BaseApplication.application.getString(R.string.trans_common_res_id_173);
        weekdayNames[1] = BaseApplication.application.getString(R.string.trans_common_res_id_174);
        weekdayNames[2] = BaseApplication.application.getString(R.string.trans_common_res_id_175);
        weekdayNames[3] = BaseApplication.application.getString(R.string.trans_common_res_id_176);
        weekdayNames[4] = BaseApplication.application.getString(R.string.trans_common_res_id_177);
        weekdayNames[5] = BaseApplication.application.getString(R.string.trans_common_res_id_178);
        weekdayNames[6] = BaseApplication.application.getString(R.string.trans_common_res_id_179);
    }

    /**
     * Any index outside 0 to 9 returns 0, the same result as index 1, so an out-of-range position
     * reads as code 0.
     */
    public static int getTypeCode(int index) {
        return typeCodes.get(index, 0);
    }

    /**
     * indexOfValue gives a slot in the key-sorted storage, which equals the list index only
     * because the keys are 0 to 9 with no gaps; code 8 yields 3. Unknown codes fall back to index
     * 0, the MIN_VALUE entry.
     */
    public static int typeIndexOf(int typeCode) {
        int index = typeCodes.indexOfValue(typeCode);
        if (index < 0) {
            index = 0;
        }

        return index;
    }

    /**
     * An unmapped code gets the same string registered for code 0, so the two cannot be told apart
     * from the returned text.
     */
    public static String getTypeName(int type) {
        return typeNames.get(type, BaseApplication.application.getString(R.string.trans_common_res_id_180));
    }

    /**
     * Reads typeCodes by key i, which relies on its keys being exactly 0 to size minus 1; the list
     * has ten names in the same order as the positions in typeCodes.
     */
    public static List<String> getTypeNames() {
        List<String> types = new ArrayList<String>();
        int size = typeCodes.size();
        for (int i = 0; i < size; i++) {
            types.add(typeNames.get(typeCodes.get(i, 0), BaseApplication.application.getString(R.string.trans_common_res_id_180)));
        }

        return types;
    }

    /**
     * Pads with a leading zero to at least two characters, 5 giving "05" and 12 giving "12"; the
     * default locale decides the digit characters.
     */
    @SuppressLint("DefaultLocale")
    public static String twoDigits(int digit) {
        return String.format("%02d", digit);
    }

    /**
     * The type argument picks the layout and need not be this object's type field.
     * Calendar.getInstance uses the default time zone, so one time can print differently on
     * devices set to other zones.
     */
    public static String formatTime(int type, long time) {
        String txt = null;

        // Zero or negative times print the string that also names code MIN_VALUE, instead of a
        // date.
        if (time > 0) {
            switch (type) {
                case 0:
                    txt = DateUtil.formatDateTimeMinute(time);
                    break;

                case 2:
                case 5:
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);

                    // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes weekdayNames;
                    // a Wednesday at 9:05 gives 4, index 3, and that name followed by " 09:05".
                    int w = calendar.get(Calendar.DAY_OF_WEEK);
                    txt = weekdayNames[w - 1] + ' '
                            + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ':'
                            + twoDigits(calendar.get(Calendar.MINUTE));
                    break;

                case 3:
                case 6:
                case 7:
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);

                    // The day is capped at 28, so days 29 to 31 all print as 28; the 31st at 18:30
                    // gives "28", the trans_common_res_id_183 string, then "18:30".
                    int maxDay = 28;
                    int d = calendar.get(Calendar.DAY_OF_MONTH);
                    if (d > 28) {
                        d = maxDay;
                    }

                    txt = twoDigits(d) + BaseApplication.application.getString(R.string.trans_common_res_id_183)
                            + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ':'
                            + twoDigits(calendar.get(Calendar.MINUTE));
                    break;

                // Only hour and minute are shown; the date part of time is ignored.
                case 1:
                case 8:
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    txt = twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ':'
                            + twoDigits(calendar.get(Calendar.MINUTE));
                    break;

                case 4:
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);

                    maxDay = 28;
                    // Calendar.MONTH is zero-based, so adding one turns March from 2 into 3,
                    // printed as "03".
                    int m = calendar.get(Calendar.MONTH);
                    m++;
                    // Same cap at 28 as above: March 30 prints month 03 and day 28.
                    d = calendar.get(Calendar.DAY_OF_MONTH);
                    if (d > 28) {
                        d = maxDay;
                    }

                    txt = twoDigits(m) + BaseApplication.application.getString(R.string.trans_common_res_id_132) + twoDigits(d)
                            + BaseApplication.application.getString(R.string.trans_common_res_id_183)
                            + twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ':'
                            + twoDigits(calendar.get(Calendar.MINUTE));
                    break;

                // Codes without a case of their own, Integer.MIN_VALUE among them, use the same
                // full format as type 0.
                default:
                    txt = DateUtil.formatDateTimeMinute(time);
                    break;
            }
        } else {
            txt = BaseApplication.application.getString(R.string.trans_common_res_id_182);
        }

        return txt;
    }

    /**
     * Read by calculateAmount for types 2, 3 and 6; it stays null until set, so calculateAmount on
     * those types throws NullPointerException if it was never set.
     */
    public BigDecimal altUnitPrice;
    /**
     * Starts at zero rather than null, so getAmount returns a value before calculateAmount has
     * run.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    public int count;
    public long closeTime;
    public long createTime;
    public long duration;
    public String label;
    public long lastSyncTime;
    public String remark;
    public long sequence;
    public long endTime;
    public long balance;
    public int mode;
    public String symbol;
    /**
     * Read by calculateAmount for every type other than 2, 3 and 6, with the same need to be
     * non-null first.
     */
    public BigDecimal unitPrice;
    public long openTime;
    public String title;
    public long total;
    public long quantity;
    public long totalCount;
    public long pendingCount;

    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * Multiplies rate by the unit price chosen by type in double arithmetic, then converts back
     * with MoneyFormatUtil.toBigDecimal; rate 2.5 and unit price 4 pass 10.0. The BigDecimal
     * precision of the price is lost in the double step.
     */
    public void calculateAmount() {
        double tmp = this.rate;
        double tmp1;
        if (this.type == 2 || this.type == 3 || this.type == 6) {
            tmp1 = this.altUnitPrice.doubleValue();
        } else {
            tmp1 = this.unitPrice.doubleValue();
        }
        this.amount = MoneyFormatUtil.toBigDecimal(tmp * tmp1);
    }

    public void setTotalCount(long total) {
        this.totalCount = total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOpenTime(long time) {
        this.openTime = time;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public void setCloseTime(long time) {
        this.closeTime = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setRemark(String note) {
        this.remark = note;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getTotal() {
        return this.total;
    }

    public long getCloseTime() {
        return this.closeTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getLabel() {
        return this.label;
    }

    public void setAltUnitPrice(BigDecimal altUnitPrice) {
        this.altUnitPrice = altUnitPrice;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public long getTotalCount() {
        return this.totalCount;
    }

    public String getRemark() {
        return this.remark;
    }

    public long getPendingCount() {
        return this.pendingCount;
    }

    public long getQuantity() {
        return this.quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBalance() {
        return this.balance;
    }

    public long getOpenTime() {
        return this.openTime;
    }
}
