/*
 * Mutable data holder for a report row: ID, title, label, integer type and status, and start and
 * end times. All fields can be set, but the times have no getters.
 */
package unnamed;

public class ReportItem {
    public long rowId;//唯一标识
    public String title;//记录的标题
    public String label;
    public int type;//记录的类型
    public int status;//状态信息
    /**
     * startTime and endTime have setters only, so readers must use the public fields directly.
     */
    public long startTime;//开始时间
    public long endTime;//结束时间
    public String getLabel() {
        return label;
    }
    public long getRowId() {
        return rowId;
    }
    public String getTitle() {
        return title;
    }
    public int getStatus() {
        return status;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
    public int getType() {
        return type;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setType(int type) {
        this.type = type;
    }
}
