/*
 * Data object for a period list entry with its day range, naming and display text, extending
 * FinanceUrlLauncher with the inherited mode fixed at construction. All fields are public, and the
 * getters and setters only read and write them directly.
 */
package unnamed;

public class ListItemData2 extends FinanceUrlLauncher {

    public int type;            //时段类型
    public int period;            //期间
    public int startDay;        //开始天数
    public int endDay;            //结束天数
    public String name;        //名称
    public String code;        //编号
    public String title;        //主标题
    public String remark;    //备注信息
    public String icon;            //图标

    /**
     * Every instance starts with mode 11.
     */
    public ListItemData2() {
        // mode is inherited from FinanceUrlLauncher and can still be changed after construction.
        mode = 11;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    /**
     * period has this setter but no getter, so it is read through the public field.
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setTitle(String mainTitle) {
        title = mainTitle;
    }


}
