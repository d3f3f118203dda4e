/*
 * Wraps an AccountWrapper as a selectable entry with a nesting level and a checked flag. Its
 * identity comes from the wrapped account or header, which lets it serve as a set or map key.
 */
package unnamed;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.book.db.model.AccountVo;

public class AccountSelection2 extends AccountInvestBase {
    public AccountWrapper item;
    public int level;
    public boolean checked;

    public AccountSelection2(AccountWrapper accountNodeItem) {
        super(4);
        this.item = accountNodeItem;
    }

    public AccountWrapper getItem() {
        return this.item;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != getClass()) {
            return false;
        }
        // Equality uses the wrapped AccountVo when both sides have one, and otherwise the header
        // when both have one. In any other case the two are unequal, even if neither wraps
        // anything.
        AccountWrapper item2 = ((AccountSelection2) o).getItem();
        AccountVo accountVo = item2.getAccountVo();
        if (accountVo != null && this.item.getAccountVo() != null) {
            return accountVo.equals(this.item.getAccountVo());
        }
        AccountListHeader headerVo = item2.getAccountListHeaderVo();
        if (headerVo != null && this.item.getAccountListHeaderVo() != null) {
            return headerVo.equals(this.item.getAccountListHeaderVo());
        }
        return false;
    }

    public boolean isSelectable() {
        // Selectable exactly when the wrapped item is header-only.
        return this.item.isHeaderOnly();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    @Override
    public int hashCode() {
        AccountVo accountVo = this.item.getAccountVo();
        if (accountVo != null) {
            return accountVo.hashCode();
        }
        AccountListHeader headerVo = this.item.getAccountListHeaderVo();
        if (headerVo != null) {
            return headerVo.hashCode();
        }
        // With neither an account nor a header, the hash falls back on mId using the usual
        // long-folding formula. Such entries equal only themselves.
        long j = this.mId;
        return 31 + (int) (j ^ (j >>> 32));
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }
}
