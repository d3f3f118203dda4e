/*
 * Mutable data holder for one board entry: amount and rate as doubles, start, end and creation
 * times as longs, plus title, subtitle, remark, type and count. Each value has a public field and
 * a matching getter and setter. Nothing checks ranges or ordering, so negative values, or a
 * startTime later than endTime, are stored exactly as given.
 */
package unnamed;

public class BoardItem {
    public double amount;
    public String title;
    public long startTime;
    public long endTime;

    public String subtitle;
    public String remark;
    public double rate;
    public int type;
    public int count;
    public long createTime;

    /**
     * Every field keeps its Java default (0, 0.0 or null) until a setter or direct field write
     * fills it.
     */
    public BoardItem() {

    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
