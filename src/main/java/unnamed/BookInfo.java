package unnamed;

import com.beltezo.book.db.model.CorporationVo;

/**
 * A row of t_tradingEntity (corporation, member or account group, by type), read and written by
 * TradingEntityDao and handed on by the services.
 */
public class BookInfo {
    public long id;
    public String name;
    public long lastUpdateTime;
    public int type;
    public int status;
    public String iconName;
    public long clientId;
    public int ordered;
    /** When set, an update also stamps lastUpdateTime. */
    public boolean touched;
    /** The CorporationVo built from this row, kept once built. */
    public CorporationVo corporation;

    public long getBookId() {
        return id;
    }

    public void setBookId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return status;
    }

    public void setFlag(int status) {
        this.status = status;
    }

    public String getRemark() {
        return iconName;
    }

    public void setRemark(String iconName) {
        this.iconName = iconName;
    }

    public long getUpdateTime() {
        return clientId;
    }

    public void setUpdateTime(long clientId) {
        this.clientId = clientId;
    }

    public void setCreateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getOrder() {
        return ordered;
    }

    public void setSortOrder(int ordered) {
        this.ordered = ordered;
    }

    public void setDefault(boolean touched) {
        this.touched = touched;
    }

    public String getIconName() {
        return iconName;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
