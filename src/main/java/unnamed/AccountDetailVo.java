package unnamed;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;

/**
 * A section header row of the account list (type 3): the group or account name shown as its
 * title, the type name shown as its label, and the total amount.
 */
public class AccountDetailVo extends AccountInvestBase {
    public String name;
    public String typeName;
    public double amount;

    public AccountDetailVo() {
        super(3);
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
