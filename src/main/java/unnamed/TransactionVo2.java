package unnamed;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;

/**
 * A transfer between two accounts as the loan screens save it: the out side (account, amount),
 * the in side, the accounts the transfer had before the edit, time, project, memo and photo.
 * The reimbursement screen and the copy helpers name the same fields in their own words (the
 * aliases below). The transaction service takes it as its save/check request (the first commit's
 * TransactionParams is the same class under its field names).
 */
public class TransactionVo2 {

    private long id;
    private AccountVo outAccount;
    private AccountVo oldOutAccount;
    private double outAmount;
    private AccountVo inAccount;
    private AccountVo oldInAccount;
    private double inAmount;
    private long tradeTime;
    private ProjectVo project;
    private String memo;
    private String photoName;
    private boolean photoChanged;
    private ProjectVo member;
    private CorporationVo corporation;
    private String extraInfo;
    private String sourceKey;
    private boolean autoImported;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public AccountVo getOutAccount() {
        return outAccount;
    }

    public void setOutAccount(AccountVo outAccount) {
        this.outAccount = outAccount;
    }

    public AccountVo getOldOutAccount() {
        return oldOutAccount;
    }

    public void setOldOutAccount(AccountVo oldOutAccount) {
        this.oldOutAccount = oldOutAccount;
    }

    public double getOutAmount() {
        return outAmount;
    }

    public void setOutAmount(double outAmount) {
        this.outAmount = outAmount;
    }

    public AccountVo getInAccount() {
        return inAccount;
    }

    public void setInAccount(AccountVo inAccount) {
        this.inAccount = inAccount;
    }

    public AccountVo getOldInAccount() {
        return oldInAccount;
    }

    public void setOldInAccount(AccountVo oldInAccount) {
        this.oldInAccount = oldInAccount;
    }

    public double getInAmount() {
        return inAmount;
    }

    public void setInAmount(double inAmount) {
        this.inAmount = inAmount;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public ProjectVo getProject() {
        return project;
    }

    public void setProject(ProjectVo project) {
        this.project = project;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public boolean isPhotoChanged() {
        return photoChanged;
    }

    public void setPhotoChanged(boolean photoChanged) {
        this.photoChanged = photoChanged;
    }

    // The same fields under the names the reimbursement screen and the copy helpers use.

    public double getAmount() {
        return outAmount;
    }

    public void setAmount(double amount) {
        this.outAmount = amount;
    }

    public void setFee(double inAmount) {
        this.inAmount = inAmount;
    }

    public AccountVo getAccountFrom() {
        return outAccount;
    }

    public void setAccountFrom(AccountVo account) {
        this.outAccount = account;
    }

    public void setAccountTo(AccountVo oldOutAccount) {
        this.oldOutAccount = oldOutAccount;
    }

    public AccountVo getAccountOut() {
        return inAccount;
    }

    public void setAccountOut(AccountVo account) {
        this.inAccount = account;
    }

    public void setAccountIn(AccountVo oldInAccount) {
        this.oldInAccount = oldInAccount;
    }

    public AccountVo getFromAccount() {
        return outAccount;
    }

    public void setFromAccount(AccountVo account) {
        this.outAccount = account;
    }

    public AccountVo getToAccount() {
        return inAccount;
    }

    public void setToAccount(AccountVo account) {
        this.inAccount = account;
    }

    public void setTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTag(String memo) {
        this.memo = memo;
    }

    public void setName(String photoName) {
        this.photoName = photoName;
    }

    public void setReimbursed(boolean photoChanged) {
        this.photoChanged = photoChanged;
    }

    // The forms the transaction service reads.

    public long getTransId() {
        return id;
    }

    public ProjectVo getMember() {
        return member;
    }

    public void setMember(ProjectVo member) {
        this.member = member;
    }

    public CorporationVo getCorporation() {
        return corporation;
    }

    public void setCorporation(CorporationVo corporation) {
        this.corporation = corporation;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public boolean isAutoImported() {
        return autoImported;
    }

    public void setAutoImported(boolean autoImported) {
        this.autoImported = autoImported;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
