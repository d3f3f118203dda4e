package unnamed;

public class AclRoleRecord {
    public long id;
    public String title;
    public String remark;

    public long amount;

    public long updatedTime;
    public long createdTime;
    public int status;

    public long lastOffset;

    public void setLastOffset(long lastOffset) {
        this.lastOffset = lastOffset;
    }

    public AclRoleRecord() {
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
