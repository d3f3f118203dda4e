/*
 * Carries one record between storage and display: stored values copied in by
 * BookRecordPresenter.toVo, values derived there (end time, paidInterest, paidAmount, baseAmount,
 * extraInterest, date texts), and the asset used when inserting. Equality and hashing use recordId
 * alone, so objects with the same id compare equal whatever their other fields hold.
 */
package unnamed;

import com.beltezo.book.R;

import java.util.Arrays;

public class BookRecordVo {
    public long bookId;
    public long recordId;
    public long categoryId;
    public String note;//名称
    public double amount;//总额
    public double rate;//利率
    public int periodCount;//期限多少天数或月份
    public int unit;//时间单位 1天 2月
    public long startTime;//开始时间
    /**
     * The presenter treats 1 as fixed-term and 2 as demand; it comes from the category, not the
     * stored row.
     */
    public int type;//定期还是活期
    /**
     * The presenter sets 1 while running and 2 once expired, treats 3 like 2 for end dates and
     * interest, and drops 4 from lists.
     */
    public int status;//状态
    /**
     * 0 for a type 2 record not at status 2 or 3.
     */
    public long endTime;//结束时间
    public double paidInterest;//已经获利
    public double paidAmount;//到期应该获得的
    public double baseAmount;//基准额度，paidInterest+amount
    public double extraInterest;//多得一天的利息

    public String startDateText;
    public String endDateText;

    public String tag;

    public SyncRecord category;
    /**
     * Supplies name and code when insertRecord finds or creates the category, so it must be set
     * before inserting.
     */
    public AssetRef asset;

    /**
     * Added unchanged into paidInterest and paidAmount.
     */
    public double interest;
    /**
     * Stored and reloaded but not used in the presenter's calculations.
     */
    public double fee;
    /**
     * Added to rate for paidInterest, paidAmount and the status 1 extra interest, but not for a
     * finished type 2 record.
     */
    public double annualRate;

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartDateText(String startDateText) {
        this.startDateText = startDateText;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(SyncRecord category) {
        this.category = category;
    }

    public void setAsset(AssetRef asset) {
        this.asset = asset;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public void setPaidInterest(double paidInterest) {
        this.paidInterest = paidInterest;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setExtraInterest(double extraInterest) {
        this.extraInterest = extraInterest;
    }

    public long getBookId() {
        return bookId;
    }

    public double getAmount() {
        return amount;
    }

    public double getInterest() {
        return interest;
    }

    public double getFee() {
        return fee;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndDateText() {
        return endDateText;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartDateText() {
        return startDateText;
    }

    public String getTag() {
        return tag;
    }

    public String getNote() {
        return note;
    }

    public SyncRecord getCategory() {
        return category;
    }

    public AssetRef getAsset() {
        return asset;
    }

    public double getRate() {
        return rate;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookRecordVo that = (BookRecordVo) o;
        // Only recordId is compared, so an edited copy equals the original, and a subclass
        // instance never equals this class.
        return recordId == that.recordId;
    }

    /**
     * 返回周期的单位：天，月
     */
    public String getUnitText(){
        // Unit 1 and 2 map to day and month strings from the application's resources; any other
        // unit gives an empty string.
        if(unit == 1){
            return BaseApplication.application.getString(R.string.P2pRecordVo_unit_day_text);
        }else if(unit == 2){
            return BaseApplication.application.getString(R.string.P2pRecordVo_unit_month_text);
        }else{
            return "";
        }
    }

    public int getStatus() {
        return status;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public double getPaidInterest() {
        return paidInterest;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public int getUnit() {
        return unit;
    }

    public double getExtraInterest() {
        return extraInterest;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Matches equals by depending only on recordId: Arrays.hashCode over one Long is 31 +
        // Long.hashCode(id), so id 5 hashes to 36.
        int result = Arrays.hashCode(new Long[]{recordId});
        return result;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
