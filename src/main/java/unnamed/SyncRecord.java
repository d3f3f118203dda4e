package unnamed;

public class SyncRecord {

    /**
     * title of this record
     */
    public String title;

    /**
     * time of this sync
     */
    public long updateTime;

    /**
     * summary of the record
     */
    public String summary;

    /**
     * tag string
     */
    public String tag;

    public int type;

    /**
     * record's owner
     */
    public AffineMatrix owner;

    public String getTitle() {
        return title;
    }

    /**
     * get time of this sync
     */
    public long getUpdateTime() {
        return updateTime;
    }


    /**
     * get summary of this sync
     */
    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return summary;
    }

    /**
     * get owner of this sync
     */
    public AffineMatrix getOwner() {
        return owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    /**
     * set record tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setOwner(AffineMatrix owner) {
        this.owner = owner;
    }

    public void setType(int type) {
        this.type = type;
    }

}
