/*
 * Wraps one row of the account list, which is either an account or a list header: each constructor
 * fills only its own field and leaves the other null, and isHeaderOnly tells the two apart.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * 帐户包装器类，用于帐户列表显示
 *
 * 说明：accountVo和accountListHeaderVo两者只会有一个非null，作用相互独立，不能同时存在正常数据
 */
public class AccountWrapper {
    public AccountVo accountVo;//帐户，如果为null，则表示该包装器用于帐户列表的标题头显示
    public AccountListHeader accountListHeaderVo;//帐户列表标题头，如果为null，则表示该包装器用于帐户正常显示

    public AccountWrapper(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    public AccountWrapper(AccountListHeader accountListHeaderVo) {
        this.accountListHeaderVo = accountListHeaderVo;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public AccountListHeader getAccountListHeaderVo() {
        return accountListHeaderVo;
    }

    /**
     * 判断是否为仅为表头，如果false，表示该包装器用于帐户正常显示；
     * 如果为true，则表示用于帐户列表标题头。
     * (如果返回true，getAccountVo方法返回null，getAccountListHeaderVo方法返回正常数据)
     */
    public boolean isHeaderOnly() {
        // True only when there is no account and a header is present; a wrapper built from a null
        // account has both fields null and reads as false.
        return (accountVo == null) && (accountListHeaderVo != null);
    }

    @Override
    public String toString() {
        return "AccountWrapper [accountVo=" + accountVo + ", accountListHeaderVo=" + accountListHeaderVo + ", toString()=" + super.toString() + "]";

    }

}
