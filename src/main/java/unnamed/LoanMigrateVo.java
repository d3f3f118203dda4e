package unnamed;

/**
 * A loan account offered for migration (LoanServiceImpl's migrate-in list): the account's id,
 * name and type, and its loan type in status (2 for a creditor account, 1 for a liability).
 */
public class LoanMigrateVo {
    public long id;
    public String name;
    public int type;
    public int status;

    public long getAccountId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLoanType() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
