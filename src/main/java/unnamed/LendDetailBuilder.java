/*
 * Assembles the flat list of display rows for a lending detail view. Header, group, divider and
 * spacer rows go straight into items. Transaction rows converted from DebtTransactionRow wait in
 * lendItems or borrowItems until mergeLendItems or mergeBorrowItems appends them. Rows are created
 * with ints 2, 4, 5, 6 and 7 for group header, transaction, type header, spacer and divider. After
 * the list is built, rebuildGroups uses amount and lendItems to replace the group rows near the
 * top.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LendDetailBuilder {
    public List<SequencedItem> borrowItems = new ArrayList<>();
    /**
     * Picks the group type used by rebuildGroups: true gives type 1 and false gives type 2.
     */
    public boolean isLend;
    public List<SequencedItem> items = new ArrayList<>();
    public List<SequencedItem> lendItems = new ArrayList<>();
    public String title;
    /**
     * Starts at zero and is read only by rebuildGroups, so setAmount has to be called before
     * rebuildGroups.
     */
    public BigDecimal amount = BigDecimal.ZERO;
    /**
     * Stored and returned as is; nothing in this class derives it from the rows.
     */
    public double total;

    public LendDetailBuilder(boolean isLend) {
        this.isLend = isLend;
    }

    /**
     * Types 1 to 4 select the borrow, lend, pay and ask header texts, and any other value gets the
     * unknown text. The type is also stored as the header's index.
     */
    public void addTypeHeader(int type) {
        String string;
        IndexedItem indexedItem = new IndexedItem(5);
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        string = AppContextHolder.context.getString(R.string.lend_common_unknown);
                    } else {
                        string = AppContextHolder.context.getString(R.string.lend_common_add_ask_trans);
                    }
                } else {
                    string = AppContextHolder.context.getString(R.string.lend_common_add_pay_trans);
                }
            } else {
                string = AppContextHolder.context.getString(R.string.lend_common_add_lend_trans);
            }
        } else {
            string = AppContextHolder.context.getString(R.string.lend_common_add_borrow_trans);
        }
        indexedItem.setLabel(string);
        indexedItem.setIndex(type);
        addItem(indexedItem);
    }

    public void addItem(SequencedItem sequencedItem) {
        this.items.add(sequencedItem);
    }

    public void addLendItem(DebtTransactionRow tradeRecord) {
        this.lendItems.add(toDetailItem(tradeRecord));
    }

    public void addBorrowItem(DebtTransactionRow tradeRecord) {
        this.borrowItems.add(toDetailItem(tradeRecord));
    }

    /**
     * Appends the group header directly to items, unlike transaction rows, which wait in lendItems
     * or borrowItems.
     */
    public void addGroupItem(int type, int count, BigDecimal bigDecimal) {
        addItem(createGroupHeader(type, count, bigDecimal));
    }

    public void addDivider() {
        addItem(new SequencedItem(7));
    }

    public void addSpacer() {
        addItem(new SequencedItem(6));
    }

    /**
     * Inserts at position 0 and pushes every existing row down by one, which moves the rows at
     * positions 1 and 2 that rebuildGroups removes.
     */
    public void insertFirst(DisplayInfo displayInfo) {
        this.items.add(0, displayInfo);
    }

    /**
     * Empties all three lists but leaves title, amount and total unchanged.
     */
    public void clearAll() {
        this.items.clear();
        this.lendItems.clear();
        this.borrowItems.clear();
    }

    /**
     * Appends the lendItems objects themselves, so the same rows sit in both lists and a change
     * made through one list shows in the other.
     */
    public void mergeLendItems() {
        this.items.addAll(this.lendItems);
    }

    public void mergeBorrowItems() {
        this.items.addAll(this.borrowItems);
    }

    public List<SequencedItem> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Linear search for the first TransactionItem2 with the given id. It returns 0 both when the
     * first row matches and when no row matches.
     */
    public int indexOfTrans(long id) {
        int index = 0;
        for (int i = 0; i < this.items.size(); i++) {
            SequencedItem sequencedItem = this.items.get(i);
            if ((sequencedItem instanceof TransactionItem2) && ((TransactionItem2) sequencedItem).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Counts the rows in the two sublists, whether or not they have been merged into items.
     */
    public int getSubItemCount() {
        return this.lendItems.size() + this.borrowItems.size();
    }

    public List<SequencedItem> getLendItems() {
        return this.lendItems;
    }

    public List<SequencedItem> getBorrowItems() {
        return this.borrowItems;
    }

    public double getTotal() {
        return this.total;
    }

    /**
     * Marks the last row of each sublist as selected. An empty sublist is skipped, and earlier
     * rows are left as they are.
     */
    public void markLastItems() {
        int size = this.lendItems.size();
        if (size > 0) {
            SequencedItem sequencedItem = this.lendItems.get(size - 1);
            if (sequencedItem instanceof TransactionItem2) {
                ((TransactionItem2) sequencedItem).setSelected(true);
            }
        }
        int size2 = this.borrowItems.size();
        if (size2 > 0) {
            SequencedItem sequencedItem2 = this.borrowItems.get(size2 - 1);
            if (sequencedItem2 instanceof TransactionItem2) {
                ((TransactionItem2) sequencedItem2).setSelected(true);
            }
        }
    }

    /**
     * Expects items to hold at least three rows. The rows at positions 1 and 2 are replaced by a
     * new group header at 1, followed by every lendItems row from position 2 and then a divider.
     * With 3 lend rows the divider lands at 3 + 2 = 5. If items has fewer than three rows,
     * IndexOutOfBoundsException is thrown.
     */
    public void rebuildGroups() {
        // Removing index 1 twice drops the rows originally at 1 and 2, because the second row
        // shifts down after the first removal.
        this.items.remove(1);
        this.items.remove(1);
        int size = this.lendItems.size();
        if (this.isLend) {
            // borrowItems is not used here; only lendItems are reinserted.
            this.items.add(1, createGroupHeader(1, size, this.amount));
        } else {
            this.items.add(1, createGroupHeader(2, size, this.amount));
        }
        this.items.addAll(2, this.lendItems);
        this.items.add(size + 2, new SequencedItem(7));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Builds one transaction row. The label becomes the title, the open time the id, the status
     * the sort order and the signed amount text the extra. The balance value is formatted as a
     * yyyy.M.d date for the name. The record type is stored as count and also decides where the
     * code text comes from.
     */
    public TransactionItem2 toDetailItem(DebtTransactionRow record) {
        TransactionItem2 item = new TransactionItem2(4);
        item.setTitle(record.getLabel());
        item.setId(record.getOpenTime());
        item.setSortOrder(record.getStatus());
        item.setName(DateUtil.formatDate2(new Date(record.getBalance()), "yyyy.M.d"));
        item.setRemark(record.getRemark());
        item.setExtra(MoneyFormatUtil.formatMoneySigned(record.getAmount().doubleValue()));
        item.setCreatedAt(record.getCloseTime());
        item.setUpdatedAt(record.getUpdateTime());
        int type = record.getType();
        item.setCount(type);
        // Code source by type: 1 or 4 use the symbol, 2 or 3 use the title, and 5 or 6 use the
        // account name of the transaction looked up by the open-time id. Other types set none.
        if (type != 1 && type != 4) {
            if (type == 2 || type == 3) {
                item.setCode(record.getTitle());
            } else if (type == 5 || type == 6) {
                try {
                    // Any exception in this lookup chain, including a transaction that is not
                    // found, is logged and leaves the code empty.
                    item.setCode(ServiceRegistry.getDefault().getTransactionService().findTransactionById(record.getOpenTime()).getAccountVo().getName());
                } catch (Exception e) {
                    LogHelper.logCaught("", "trans", "DebtDetailDataProvider", e);
                }
            }
        } else {
            item.setCode(record.getSymbol());
        }
        // An empty or null code, whether it comes from the record, a failed lookup or a type
        // outside 1 to 6, falls back to the unknown text.
        if (TextUtils.isEmpty(item.getCode())) {
            item.setCode(AppContextHolder.context.getString(R.string.lend_common_unknown));
        }
        return item;
    }

    /**
     * Uses the same type-to-text choice as addTypeHeader but with the group title strings, each
     * formatted with count. A null bigDecimal throws NullPointerException.
     */
    public final KeyValueItem2 createGroupHeader(int type, int count, BigDecimal bigDecimal) {
        String string;
        KeyValueItem2 keyValueItem2 = new KeyValueItem2(2);
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        string = AppContextHolder.context.getString(R.string.lend_common_unknown);
                    } else {
                        string = AppContextHolder.context.getString(R.string.lend_common_detail_ask_group_title, Integer.valueOf(count));
                    }
                } else {
                    string = AppContextHolder.context.getString(R.string.lend_common_detail_pay_group_title, Integer.valueOf(count));
                }
            } else {
                string = AppContextHolder.context.getString(R.string.lend_common_detail_lend_group_title, Integer.valueOf(count));
            }
        } else {
            string = AppContextHolder.context.getString(R.string.lend_common_detail_borrow_group_title, Integer.valueOf(count));
        }
        keyValueItem2.setKey(string);
        // Converting to double first can round amounts that exceed double precision before they
        // are formatted.
        keyValueItem2.setValue(MoneyFormatUtil.formatMoneySigned(bigDecimal.doubleValue()));
        return keyValueItem2;
    }
}
