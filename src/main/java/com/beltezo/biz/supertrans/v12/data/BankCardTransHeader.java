/*
 * List row model for a bank card summary holding a count, an amount, income, expense, a card
 * number, a bank name and a checked flag. It reports itself to the list with type 11, span 1 and
 * index 0.
 */
package com.beltezo.biz.supertrans.v12.data;

import org.jetbrains.annotations.NotNull;

public class BankCardTransHeader extends BaseSuperTransItem {
    public int count;

    public double amount;
    public double income;
    public double expense;

    public String cardNo;
    public String bankName;

    public boolean checked;

    @Override
    public int getItemIndex() {
        return 0;
    }

    @NotNull
    @Override
    public String getItemKey() {
        // A null card number becomes "", so the key is never null, as the @NotNull annotation
        // promises.
        return cardNo != null ? cardNo : "";
    }

    @Override
    public int getItemSpan() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    public double getExpense() {
        return expense;
    }

    public double getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCount() {
        return count;
    }

    public double getIncome() {
        return income;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isChecked() {
        return checked;
    }
}
