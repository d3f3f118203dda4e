/*
 * Wraps a CorporationVo as a list entry with checked and expanded flags and an id taken from a
 * static counter.
 */
package unnamed;

import com.beltezo.book.db.model.CorporationVo;

public class CorporationItem implements Named {

    public int uniqueId;
    public CorporationVo corporation;
    public boolean checked;
    public boolean expanded;

    /**
     * Each constructor call takes the current value and increments it, so items get 0, 1, 2 in
     * creation order.
     */
    public static int nextId = 0;

    public CorporationItem(CorporationVo corporation) {
        this.uniqueId = nextId++;
        this.corporation = corporation;
    }

    @Override
    public String getName() {
        // A null corporation yields an empty name rather than null.
        return corporation != null ?  corporation.getName() : "";
    }

    public CorporationVo getCorporation() {
        return corporation;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
