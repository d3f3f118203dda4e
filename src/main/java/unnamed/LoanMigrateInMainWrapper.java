/*
 * Pairs an optional loan-migration value with an optional account list header for one result.
 */
package unnamed;

public class LoanMigrateInMainWrapper {
    public LoanMigrateVo loanMigrateVo;
    public AccountListHeader accountListHeaderVo;

    public AccountListHeader getAccountListHeaderVo() {
        return accountListHeaderVo;
    }

    public LoanMigrateVo getLoanMigrateVo() {
        return loanMigrateVo;
    }

    /**
     * True only when the migration value is absent and the header is present; if both are absent
     * the result is false.
     */
    public boolean isAccountListOnly() {
        return loanMigrateVo == null && accountListHeaderVo != null;
    }

    public void setAccountListHeaderVo(AccountListHeader accountListHeaderVo) {
        this.accountListHeaderVo = accountListHeaderVo;
    }

    public void setLoanMigrateVo(LoanMigrateVo loanMigrateVo) {
        this.loanMigrateVo = loanMigrateVo;
    }

    @Override
    public String toString() {
        // super.toString here is Object's, which adds the class name and hash code.
        return "LoanMigrateInMainWrapper [LoanMigrateVo=" + loanMigrateVo + ", accountListHeaderVo=" + accountListHeaderVo
                + ", toString()=" + super.toString() + "]";
    }
}
