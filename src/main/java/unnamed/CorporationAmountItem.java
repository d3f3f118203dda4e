/*
 * Mutable holder pairing a corporation record and its id with an amount, a note and a transaction
 * count. Every field is public, and corporationId is set separately from corporation, so nothing
 * keeps the two in step.
 */
package unnamed;

import com.beltezo.book.db.model.CorporationVo;

public class CorporationAmountItem {
    public CorporationVo corporation;

    public long corporationId;
    public double amount;

    public String note;

    public CorporationVo getCorporation() {
        return corporation;
    }

    public long getCorporationId() {
        return corporationId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCorporation(CorporationVo corporation) {
        this.corporation = corporation;
    }

    public void setCorporationId(long corporationId) {
        this.corporationId = corporationId;
    }

    /** Number of transactions of the entity (set from TradingEntityDao's counts). */
    public long transCount;

    public void setTransCount(long transCount) {
        this.transCount = transCount;
    }
}
