package unnamed;

import com.beltezo.book.db.model.ProjectVo;

/**
 * 查询的条件对象类
 */
public class TransactionQuery3 {

    /**
     * EMPTY and DEFAULT are separate instances with public mutable fields, so a change to either
     * is seen by every user.
     */
    public static final TransactionQuery3 EMPTY = new TransactionQuery3();
    public static final TransactionQuery3 DEFAULT = new TransactionQuery3();

    /**
     * Unset numbers stay 0, and unset strings and projects stay null; the no-arg constructor sets
     * nothing.
     */
    public long accountId;
    public String accountName;
    public int level;

    public long updateTime;
    public String memo;
    public long projectId;
    public ProjectVo parentProject;
    public ProjectVo project;

    public int type;
    public int status;

    public TransactionQuery3(){
        super();
    }

    /**
     * This sets only the account fields; memo, project, type, status and update time keep their
     * defaults.
     */
    public TransactionQuery3(long _accountId, String _accountName, int _level){
        accountId = _accountId;
        accountName = _accountName;
        level = _level;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public String getMemo() {
        return memo;
    }


    public long getAccountId() {
        return accountId;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The tag id (accountId holds it): the form the budget-event writer reads. */
    public long getId() {
        return accountId;
    }

    /**
     * As a t_tag row (see TagDao.readTag): the forms the services read and write it by. A
     * transaction's project or member also carries the ProjectVo made from it once.
     */
    public ProjectVo cachedProject;
    public ProjectVo cachedMember;

    /** The tag name (accountName holds it). */
    public String getName() {
        return accountName;
    }

    public void setName(String name) {
        setAccountName(name);
    }

    public void setId(long id) {
        setAccountId(id);
    }

    /** The icon (memo holds iconName). */
    public String getIconName() {
        return memo;
    }

    public void setIconName(String iconName) {
        setMemo(iconName);
    }

    public void setIcon(String iconName) {
        setMemo(iconName);
    }

    /** The order (type holds ordered). */
    public int getOrder() {
        return type;
    }

    /** lastUpdateTime (projectId holds it). */
    public void setLastModifiedTime(long time) {
        setProjectId(time);
    }
}
