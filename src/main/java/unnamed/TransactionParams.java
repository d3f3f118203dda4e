/*
 * Mutable holder for the values that describe one transaction, such as its time, amount, accounts,
 * projects, fee, corporation, reimbursed flag and image path. Every field is public and the
 * accessors only read or assign it, with no validation, defaults or derived values. Callers can
 * therefore use the fields and the methods interchangeably, and nothing here checks that the
 * accounts, amounts or fee are consistent with each other.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

/**
 * @描述:交易相关信息
 *      以同样的结构来实例化交易数据的组成
 */
public class TransactionParams {

    /**
     * Plain value with no default besides Java's zero; setId and a direct field write have the
     * same effect.
     */
    public long id;
    public long time;
    public double amount;
    public String name;
    public String tag;
    public String memo;
    public ProjectVo project;
    public AccountVo accountFrom;
    public AccountVo accountTo;
    public AccountVo accountIn;
    public AccountVo accountOut;
    public ProjectVo memberProject;
    public double fee;
    public CorporationVo corporation;
    public boolean reimbursed;
    public long updateTime;

    /**
     * 图片路径
     */
    public String imagePath;

    public boolean isReimbursed() {
        return reimbursed;
    }

    public void setReimbursed(boolean reimbursed) {
        this.reimbursed = reimbursed;
    }

    public CorporationVo getCorporation() {
        return corporation;
    }

    public void setCorporation(CorporationVo corporation) {
        this.corporation = corporation;
    }

    /**
     * There is no setter for the image path, so it can only be assigned through the public field.
     */
    public String getImagePath() {
        return imagePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public ProjectVo getProject() {
        return project;
    }

    public void setProject(ProjectVo project) {
        this.project = project;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AccountVo getAccountFrom() {
        return accountFrom;
    }

    public void setAccountFrom(AccountVo accountFrom) {
        this.accountFrom = accountFrom;
    }

    public AccountVo getAccountTo() {
        return accountTo;
    }

    public void setAccountTo(AccountVo accountTo) {
        this.accountTo = accountTo;
    }

    public AccountVo getAccountIn() {
        return accountIn;
    }

    public void setAccountIn(AccountVo accountIn) {
        this.accountIn = accountIn;
    }

    public AccountVo getAccountOut() {
        return accountOut;
    }

    public void setAccountOut(AccountVo accountOut) {
        this.accountOut = accountOut;
    }

    public ProjectVo getMemberProject() {
        return memberProject;
    }

    public void setMemberProject(ProjectVo memberProject) {
        this.memberProject = memberProject;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * updateTime has only a getter here, so callers set it through the public field.
     */
    public long getUpdateTime() {
        return updateTime;
    }
}
