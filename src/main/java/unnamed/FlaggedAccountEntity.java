/*
 * AccountInvestBase subclass that calls the base constructor with the fixed value 5 and adds a
 * settable enabled flag, false by default.
 */
package unnamed;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;

public class FlaggedAccountEntity extends AccountInvestBase {
    public boolean enabled;

    public FlaggedAccountEntity() {
        super(5);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
