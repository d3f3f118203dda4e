/*
 * Mutable holder for one scheduled transaction: its schedule fields, linked project, category,
 * corporation and account objects, and several amounts. Fields are public, and most also have
 * plain getters and setters, so both paths change the same state with no checks. The only computed
 * values are two progress ratios clamped to the range 0 to 1 against amount, plus a short
 * toString.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

/**
 * 计划流水
 */
public class RecurringTransaction {
    /**
     * 计划流水的交易fid
     */
    public long fid;
    /**
     * Neither the fields nor the setters validate values; for example, eventEnd may be set earlier
     * than eventStart.
     */
    public long recurrenceId;
    public int scheduleType;
    public int repeatType;
    public int frequency;
    public int repeatCount;
    public long eventStart;
    public long eventEnd;
    /**
     * 计划流水金额
     */
    public double plannedAmount;
    public double expectedAmount;
    public ProjectVo project;
    public ProjectVo targetProject;
    /**
     * nextOccurrence and lastOccurrence have setters but no getters, so they are read through the
     * public fields.
     */
    public long nextOccurrence;
    public long lastOccurrence;
    public String memo;
    public String note;
    public CategoryVo category;
    public CorporationVo corporation;
    public AccountVo account;
    /**
     * The denominator of both progress ratios.
     */
    public double amount;
    //已支付金额
    public double paidAmount;

    //已经完成的金额
    public double doneAmount;

    public int status;

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setCategory(CategoryVo category) {
        this.category = category;
    }

    public void setCorporation(CorporationVo corporation) {
        this.corporation = corporation;
    }

    public void setDoneAmount(double doneAmount) {
        this.doneAmount = doneAmount;
    }

    public void setLastOccurrence(long lastOccurrence) {
        this.lastOccurrence = lastOccurrence;
    }

    public void setEventEnd(long eventEnd) {
        this.eventEnd = eventEnd;
    }

    public void setEventStart(long eventStart) {
        this.eventStart = eventStart;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setTargetProject(ProjectVo targetProject) {
        this.targetProject = targetProject;
    }

    public void setNextOccurrence(long nextOccurrence) {
        this.nextOccurrence = nextOccurrence;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProject(ProjectVo project) {
        this.project = project;
    }

    public void setRecurrenceId(long recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AccountVo getAccount() {
        return account;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public CategoryVo getCategory() {
        return category;
    }

    public CorporationVo getCorporation() {
        return corporation;
    }

    public double getDoneAmount() {
        return doneAmount;
    }

    public long getEventEnd() {
        return eventEnd;
    }

    public long getEventStart() {
        return eventStart;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getFid() {
        return fid;
    }

    /**
     * Returns doneAmount / amount clamped to the range 0 to 1. A zero or negative amount or
     * doneAmount gives 0, which also avoids dividing by zero. Example: amount 200 with doneAmount
     * 50 gives 0.25, and doneAmount 250 gives 1.
     */
    public float getDoneProgress(){
        if(amount <= 0 || doneAmount <= 0){
            return 0;
        }else if(doneAmount >= amount){
            return 1;
        }else{
            return (float) (doneAmount / amount);
        }
    }

    public ProjectVo getTargetProject() {
        return targetProject;
    }

    public String getNote() {
        return note;
    }

    /**
     * Same clamping with paidAmount: amount 80 with paidAmount 20 gives 0.25, and paidAmount 0
     * gives 0.
     */
    public float getPaidProgress(){
        if(amount <= 0 || paidAmount <= 0){
            return 0;
        }else if(paidAmount >= amount){
            return 1;
        }else{
            return (float) (paidAmount / amount);
        }
    }

    public ProjectVo getProject() {
        return project;
    }

    public long getRecurrenceId() {
        return recurrenceId;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }

    public double getPlannedAmount() {
        return plannedAmount;
    }

    public double getExpectedAmount() {
        return expectedAmount;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPlannedAmount(double plannedAmount) {
        this.plannedAmount = plannedAmount;
    }

    public void setExpectedAmount(double expectedAmount) {
        this.expectedAmount = expectedAmount;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    @Override
    public String toString() {
        // Example output: "FID:12,recurrenceId:3,freq:1,eventStart:0,amount:50.0,Category:Food".
        // The category part is left out when category is null.
        StringBuilder sb = new StringBuilder();
        sb.append("FID:").append(fid).append(",");
        sb.append("recurrenceId:").append(recurrenceId).append(",");
        sb.append("freq:").append(frequency).append(",");
        sb.append("eventStart:").append(eventStart).append(",");
        sb.append("amount:").append(amount).append(",");
        if (category != null)
            sb.append("Category:").append(category.getName());
        return sb.toString();
    }
}
