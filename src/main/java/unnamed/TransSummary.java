/*
 * Mutable record whose fields are read two ways. Summary accessors cover amounts, names, counts
 * and times. Account-style accessors such as getId, setName and setBalance read and write those
 * same fields under other names, so one object can carry an account row. getAmountByType picks
 * totalAmount, transferAmount or expenseAmount from the type of typedEntry. The static labels and
 * the shared instance are set up when the class first loads, so BaseApplication.application must
 * be ready by then.
 */
package unnamed;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;

public class TransSummary {
    /**
     * Resolved once during class initialization and kept as is afterwards. A null
     * BaseApplication.application at that point makes the class fail to initialize.
     */
    public static final String commonLabel = BaseApplication.application.getString(R.string.trans_common_res_id_3);
    public static final String secondLabel = BaseApplication.application.getString(R.string.trans_common_res_id_155);
    public static final String thirdLabel = BaseApplication.application.getString(R.string.trans_common_res_id_154);
    /**
     * Created after the three labels, because static initializers run in source order. It is one
     * shared mutable object, so writes through it are seen by every user.
     */
    public static final TransSummary instance = new TransSummary();
    /**
     * The book's default debt accounts, looked up by name (TransactionDao5.findById): the seller
     * (creditor) side is the receivable account, the buyer (liabilities) side the payable one,
     * as the loan-center upgrade pairs them.
     */
    public static final String DEFAULT_SELLER_ID = "应收款项";
    public static final String DEFAULT_BUYER_ID = "应付款项";
    public int count;
    public long accountId;
    public long amount;
    public AccountVo account;

    public String note;
    public long timeMillis;
    public boolean settled;
    public String memberName;
    public String categoryName;
    /**
     * These amounts default to 0.0. They also back the account aliases: totalAmount is the
     * balance, transferAmount the liability amount and expenseAmount the credit amount.
     */
    public double totalAmount = 0.0;
    public double expenseAmount = 0.0;
    public double transferAmount = 0.0;
    public long timestamp;
    public String typeName;
    public String accountName;
    public boolean reimbursable;
    public String labelText;
    public AccountGroupIds typedEntry;
    public String dateText;

    public TransSummary() {

    }

    public TransSummary(long accountId) {
        this.accountId = accountId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public AccountGroupIds getTypedEntry() {
        return typedEntry;
    }

    /**
     * -1 stands for no typed entry and falls into getAmountByType's default branch, which returns
     * 0.
     */
    public int getTypeCode() {
        if (typedEntry == null) {
            return -1;
        }

        return typedEntry.getType();
    }

    /**
     * For example, a typed entry of type 1 with transferAmount 50.0 gives 50.0, while type 3, or
     * no entry, gives 0.
     */
    public double getAmountByType() {
        switch (getTypeCode()) {
            case 0:
                // 结余
                return totalAmount;
            case 1:
                // 转账
                return transferAmount;
            case 2:
                // 支出
                return expenseAmount;
            default:
                break;
        }

        return 0d;
    }

    public double getExpenseAmount() {
        return expenseAmount;
    }

    public double getTransferAmount() {
        return transferAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getLabelText() {
        return labelText;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getDateText() {
        return dateText;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getCount() {
        return count;
    }

    public long getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public boolean isReimbursable() {
        return reimbursable;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setTypedEntry(AccountGroupIds typedEntry) {
        this.typedEntry = typedEntry;
    }

    public void setExpenseAmount(double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setTransferAmount(double transferAmount) {
        this.transferAmount = transferAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReimbursable(boolean reimbursable) {
        this.reimbursable = reimbursable;
    }

    /** The forms a transaction's account is read in: id, name, currency (categoryName), balance (totalAmount), group. */
    public long getId() {
        // getId and setId share accountId with getAccountId, setAccountId and the one-argument
        // constructor.
        return accountId;
    }

    public void setId(long id) {
        this.accountId = id;
    }

    public String getName() {
        return accountName;
    }

    public String getCurrencyType() {
        return categoryName;
    }

    public double getBalance() {
        return getTotalAmount();
    }

    public AccountGroupIds getAccountGroup() {
        return typedEntry;
    }

    /** More t_account forms (see AccountDaoImpl.readAccount for the field of each column). */
    public void setName(String name) {
        // The aliases below only forward to the summary setters. setMemo fills dateText,
        // setParentId fills amount, setLastUpdateTime fills timeMillis, setHidden fills settled,
        // setIconName fills typeName and setOrderIndex fills count; reading those values back
        // needs the summary getters.
        setAccountName(name);
    }

    public void setMemo(String memo) {
        setDateText(memo);
    }

    /**
     * Returns note, so setNote is what fills it.
     */
    public String getUuid() {
        return getNote();
    }

    public void setParentId(long parentId) {
        setAmount(parentId);
    }

    public void setLastUpdateTime(long time) {
        setTimeMillis(time);
    }

    public void setCurrencyType(String currencyType) {
        setCategoryName(currencyType);
    }

    /**
     * The value becomes totalAmount, which getBalance, getTotalAmount and getAmountByType for type
     * 0 all return.
     */
    public void setBalance(double balance) {
        setTotalAmount(balance);
    }

    public void setHidden(boolean hidden) {
        setSettled(hidden);
    }

    public void setIconName(String iconName) {
        setTypeName(iconName);
    }

    public void setOrderIndex(int order) {
        setCount(order);
    }

    /**
     * Sets typedEntry, which drives getTypeCode and getAmountByType.
     */
    public void setAccountGroup(AccountGroupIds group) {
        setTypedEntry(group);
    }
    /** The liability and credit amounts (t_account amountOfLiability / amountOfCredit, read into transferAmount / expenseAmount). */
    public double getAmountOfLiability() {
        // For example, setAmountOfLiability(50) stores 50 in transferAmount, so getAmountByType
        // returns 50 when typedEntry has type 1. A credit amount lands in expenseAmount and shows
        // for type 2.
        return getTransferAmount();
    }

    public void setAmountOfLiability(double amountOfLiability) {
        setTransferAmount(amountOfLiability);
    }

    public double getAmountOfCredit() {
        return getExpenseAmount();
    }

    public void setAmountOfCredit(double amountOfCredit) {
        setExpenseAmount(amountOfCredit);
    }

    /** The type of the account's group (0 asset, 1 liability, 2 credit), as the balance upgrades read it. */
    public int groupType;

    /**
     * groupType is stored apart from typedEntry, and neither getTypeCode nor getAmountByType reads
     * it.
     */
    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * alias has a setter only and is read through the public field.
     */
    public String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
