package unnamed;

import com.beltezo.book.db.model.TransactionVo;

/**
 * Pairs a source and a target transaction, each wrapped with its own selected flag, under one
 * enabled switch. A plain instance starts disabled with both items null.
 */
public class TransactionSelection {
    public SelectableTransaction sourceItem;
    public SelectableTransaction targetItem;
    public boolean enabled = false;
    /**
     * Wraps one transaction with a selection flag that defaults to false.
     */
    public static class SelectableTransaction {
        public TransactionVo transaction;
        public boolean selected;
        public TransactionVo getTransaction() {
            return transaction;
        }
        public boolean isSelected() {
            return selected;
        }
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public void setTransaction(TransactionVo transaction) {
            this.transaction = transaction;
        }
    }
    public SelectableTransaction getTargetItem() {
        return targetItem;
    }
    public SelectableTransaction getSourceItem() {
        return sourceItem;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setTargetItem(SelectableTransaction targetItem) {
        this.targetItem = targetItem;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setSourceItem(SelectableTransaction sourceItem) {
        this.sourceItem = sourceItem;
    }

    /**
     * Returns an enabled selection whose source and target are still null and must be set by the
     * caller.
     */
    public static TransactionSelection createDefault() {
        TransactionSelection result = new TransactionSelection();
        result.setEnabled(true);
        return result;
    }

}
