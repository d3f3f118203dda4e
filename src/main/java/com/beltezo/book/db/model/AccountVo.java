/*
 * A parcelable, cloneable value object for one account: its name, currency, asset balance, credit
 * and liability amounts, memo, flags, owning group, parent id and child accounts. The parcel
 * constructor in CREATOR and writeToParcel must handle the same fields in the same order. The
 * name-and-currency label is built lazily and then cached. Equality and hashing use only the id
 * and the name. The tail of the class is a set of alias accessors that delegate to the main
 * getters and setters.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beltezo.book.R;

import java.util.ArrayList;

import unnamed.BaseApplication;

public class AccountVo implements Parcelable, Cloneable {
	/**
	 * Resolved from the application's string resources when the class is first loaded, so
	 * BaseApplication.application must already be set before any use of AccountVo.
	 */
	public static final String DEFAULT_NAME = BaseApplication.application.getString(R.string.trans_common_res_id_165);
	private double amountOfCredit;

	private double amountOfLiability;

	private double balance;

	private boolean checked = false;

	private String currencyType;

	private long id;

	private boolean isCountedOutAssets;

	private boolean isHidden;

	private String memo;

	private String name = "";

	private long parentId;

	private long clientId;

	/**
	 * Starts as an empty list; addSubAccount and getSubAccountCount still guard against null
	 * because the list can be replaced.
	 */
	private ArrayList<AccountVo> subAccounts = new ArrayList<AccountVo>();

	private AccountGroupVo accountGroupVo;

	/**
	 * 交易改变的数额
	 */
	private double changedAmount = 0;

	/**
	 * Cache for getNameAndCurrencyType. Once filled it is not rebuilt when the name or currency
	 * changes, and it is carried through the parcel as is.
	 */
	private String nameAndCurrencyType;

	private int ordered;

	/**
	 * 币种名称
	 */
	private String currencyName;

	/**
	 * 金融机构名称
	 */
	private String institutionName;

	/**
	 * 市值
	 */
	private double marketValue;

	/**
	 * 市值（折合人民币）
	 */
	private double marketValueExchange;

	/**
	 * 资产图标
	 */
	private String iconName;

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOrdered(int ordered) {
		this.ordered = ordered;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one side needs
	 * the same change to the other. checked, changedAmount, marketValue and marketValueExchange
	 * are not carried, so they come back with their defaults.
	 */
	public static final Parcelable.Creator<AccountVo> CREATOR = new Parcelable.Creator<AccountVo>() {

		public AccountVo createFromParcel(Parcel in) {
			AccountVo accountVo = new AccountVo();
			accountVo.setId(in.readLong());
			accountVo.setName(in.readString());
			accountVo.setCurrencyType(in.readString());
			accountVo.setBalance(in.readDouble());
			accountVo.setAmountOfCredit(in.readDouble());
			accountVo.setAmountOfLiability(in.readDouble());
			accountVo.setMemo(in.readString());
			// The array length must match the single-element array written in writeToParcel,
			// because readBooleanArray needs the same length.
			boolean[] boolArray = new boolean[1];
			in.readBooleanArray(boolArray);
			accountVo.setHidden(boolArray[0]);
			accountVo.setCountedOutAssets(in.readInt() == 1);
			accountVo.setAccountGroupVo((AccountGroupVo) in
					.readValue(getClass().getClassLoader()));
			// Set directly rather than through the getter, so a null cache stays null until the
			// label is first asked for.
			accountVo.nameAndCurrencyType = in.readString();
			accountVo.setParentId(in.readLong());
			accountVo.setCurrencyName(in.readString());
			accountVo.setOrdered(in.readInt());
			accountVo.setInstitutionName(in.readString());
			accountVo.setIconName(in.readString());
			accountVo.setClientId(in.readLong());
			// A fresh list is needed because readList appends into the list it is given. Each
			// element is rebuilt through this same CREATOR, so the whole sub-account tree is
			// restored.
			accountVo.subAccounts = new ArrayList<AccountVo>();
			in.readList(accountVo.getSubAccountList(), AccountVo.class
					.getClassLoader());
			return accountVo;
		}

		public AccountVo[] newArray(int size) {
			return new AccountVo[size];
		}

	};

	/**
	 * Yields id 0, the localized default name and CNY. Its parentId stays 0, so both isRootAccount
	 * and hasParent return false for it.
	 */
	public static AccountVo createDefault() {
		AccountVo s = new AccountVo();
		s.setId(0);
		s.setName(DEFAULT_NAME);
		s.setCurrencyType("CNY");
		return s;
	}

	/**
	 * Recreates the list if it was set to null, so adding never fails on a missing list.
	 */
	public void addSubAccount(AccountVo accountVo) {
		if (subAccounts == null) {
			subAccounts = new ArrayList<AccountVo>();
		}
		subAccounts.add(accountVo);
	}

	public AccountVo() {
	}

	@Override
	public AccountVo clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the copy shares the same subAccounts list object.
		// Only the group is replaced with its own clone below.
		AccountVo accountVo = (AccountVo) super.clone();
		if (accountGroupVo != null) {
			accountVo.accountGroupVo = (AccountGroupVo) accountGroupVo.clone();
		}
		return accountVo;
	}
    
	public AccountVo(String name, String currencyType){
		this.name = name;
		this.currencyType = currencyType;
	}
	public AccountGroupVo getAccountGroupVo() {
		return accountGroupVo;
	}

	public double getAmountOfCredit() {
		return amountOfCredit;
	}

	public double getAmountOfLiability() {
		return amountOfLiability;
	}

	public double getBalance() {
		return balance;
	}

	public double getChangedAmount() {
		return changedAmount;
	}

	public long getClientId() {
		return clientId;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public String getIconName() {
		return iconName;
	}

	public long getId() {
		return id;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public double getMarketValueExchange() {
		return marketValueExchange;
	}

	public String getMemo() {
		return memo;
	}

	public String getNameAndCurrencyType() {
		// Builds the label from the raw name field and falls back to CNY. Example: name "Cash"
		// with a null currency gives "Cash(CNY)"; a null name gives "null(CNY)".
		if (TextUtils.isEmpty(nameAndCurrencyType)) {
			nameAndCurrencyType = name
					+ "("
					+ (currencyType == null ? "CNY" : currencyType) + ")";
		}
		return nameAndCurrencyType;
	}

	public long getParentId() {
		return parentId;
	}

	public int getSubAccountCount() {
		if (subAccounts == null)
			return 0;
		return subAccounts.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ArrayList<AccountVo> getSubAccountList() {
		return subAccounts;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccountVo other = (AccountVo) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * 是否有子资产账户？
	 */
	public boolean hasSubAccounts() {
		return getSubAccountCount() > 0;
	}

	/**
	 * 是否是根 资产账户
	 */
	public boolean isRootAccount() {
		// Only -1 marks a root. A fresh instance has parentId 0, so it is neither a root nor
		// reported as having a parent.
		return parentId == -1;
	}

	public String getName() {
		// Never returns null, unlike the raw field used by getNameAndCurrencyType and equals.
		return name == null ? "" : name;
	}


	public boolean isCountedOutAssets() {
		return isCountedOutAssets;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR-ing its high and low halves before combining it
		// with the name's hash.
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	public boolean isHidden() {
		return isHidden;
	}

	/**
	 * A missing group or a depth-1 group gives false. When the group's parent id is 0, the result
	 * is true only if the group has children, its sub-group also has children, and that
	 * sub-group's id is 23. Otherwise the result is true only when the parent group id is 23.
	 */
	public boolean isInDebtGroup() {
		if (accountGroupVo == null)
			return false;
		if (accountGroupVo.getDepth() == 1) {
			return false; // 一级分组
		} else {
			if (accountGroupVo.getParentAccountGroupId() == 0) {
				if (accountGroupVo.hasChildren()) {
					if (accountGroupVo.getSubAccountGroup().hasChildren()) {
						if (accountGroupVo.getSubAccountGroup().getId() == 23L) {
							return true;
						}
					}
				}
				return false;
			}
			if (accountGroupVo.getParentAccountGroupId() == 23L) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 是否有父账户？
	 */
	public boolean hasParent() {
		// Both -1 and 0 count as no parent, so an account whose parent was never set is not
		// treated as a child.
		return parentId != -1 && parentId != 0;
	}

	public void setAccountGroupVo(AccountGroupVo accountGroupVo) {
		this.accountGroupVo = accountGroupVo;
	}

	public void setAmountOfCredit(double amountOfCredit) {
		this.amountOfCredit = amountOfCredit;
	}

	public void setAmountOfLiability(double amountOfLiability) {
		this.amountOfLiability = amountOfLiability;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setChangedAmount(double changedAmount) {
		this.changedAmount = changedAmount;
	}

	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	public void setCountedOutAssets(boolean isCountedOutAssets) {
		this.isCountedOutAssets = isCountedOutAssets;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	@Override
	public String toString() {
		// Shows only the name plus Object's default class-and-hash text, not the balances or ids.
		return "AccountVo [name=" + name + ", toString()=" + super.toString()
				+ "]";
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Keep this order in step with CREATOR.createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(name);
		out.writeString(currencyType);
		out.writeDouble(balance);
		out.writeDouble(amountOfCredit);
		out.writeDouble(amountOfLiability);
		out.writeString(memo);
		out.writeBooleanArray(new boolean[] { isHidden });
		out.writeInt(isCountedOutAssets ? 1 : 0);
		// writeValue accepts null here, and readValue then returns null on the reading side.
		out.writeValue(accountGroupVo);
		out.writeString(nameAndCurrencyType);
		out.writeLong(parentId);
		out.writeString(currencyName);
		out.writeInt(ordered);
		out.writeString(institutionName);
		out.writeString(iconName);
		out.writeLong(clientId);
		// writeList writes each child with writeValue, which recurses into that child's own
		// writeToParcel.
		out.writeList(subAccounts);
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public void setMarketValueExchange(double marketValueExchange) {
		this.marketValueExchange = marketValueExchange;
	}


    // The forms the book services call.
    public AccountGroupVo getAccountGroup() {
        return getAccountGroupVo();
    }

    public void setAccountGroup(AccountGroupVo accountGroupVo) {
        setAccountGroupVo(accountGroupVo);
    }

    public long getAccountId() {
        return getId();
    }

	// The balance of the account's kind (root group type 0 asset: balance, 1 liability: amountOfLiability,
	// 2 claim: amountOfCredit, as the transaction service recalculates them), and the forms
	// AccountBalanceUtils and CurrencyConvertHelper call.

	public double getBalanceOfType0() {
		return getBalance();
	}

	public void setBalanceOfType0(double balance) {
		setBalance(balance);
	}

	/**
	 * Per the comment above, type 1 maps to the liability amount rather than the balance field.
	 */
	public double getBalanceOfType1() {
		return getAmountOfLiability();
	}

	public void setBalanceOfType1(double balance) {
		setAmountOfLiability(balance);
	}

	public double getBalanceOfType2() {
		return getAmountOfCredit();
	}

	public void setBalanceOfType2(double balance) {
		setAmountOfCredit(balance);
	}

	/**
	 * Delegates to isInDebtGroup, so it depends only on the group chain and never on the amounts.
	 */
	public boolean isDebtAccount() {
		return isInDebtGroup();
	}

	public String getCurrencyCode() {
		return getCurrencyType();
	}

	// The forms the account screens and services call.

	public ArrayList<AccountVo> getSubAccounts() {
		return getSubAccountList();
	}

	/** A parent (composite) account holds sub-accounts. */
	public boolean isParentAccount() {
		return hasSubAccounts();
	}

	public boolean isCompositeAccount() {
		return hasSubAccounts();
	}

	public boolean isComposite() {
		return hasSubAccounts();
	}

	public boolean isSubAccount() {
		return hasParent();
	}

	public void setParentAccountId(long parentId) {
		setParentId(parentId);
	}

	/**
	 * The only getter for the ordered field, which is otherwise set through setOrdered or the
	 * parcel.
	 */
	public int getOrder() {
		return ordered;
	}

	public double getAssetAmount() {
		return getBalance();
	}

	public double getBalanceAmount() {
		return getBalance();
	}

	public double getCreditAmount() {
		return getAmountOfCredit();
	}

	public double getClaim() {
		return getAmountOfCredit();
	}

	public double getAmountOfClaim() {
		return getAmountOfCredit();
	}

	public double getLiabilityAmount() {
		return getAmountOfLiability();
	}

	public double getLiability() {
		return getAmountOfLiability();
	}

	/** Counted in the assets unless marked as counted out. */
	public boolean isCounted() {
		return !isCountedOutAssets();
	}

	public boolean isCountedInAssets() {
		return !isCountedOutAssets();
	}

	/**
	 * Inverts the flag: setCounted(true) stores isCountedOutAssets as false, matching isCounted.
	 */
	public void setCounted(boolean counted) {
		setCountedOutAssets(!counted);
	}
}
