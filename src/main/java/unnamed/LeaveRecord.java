/*
 * Plain record of a leave or shift entry (id, type code, day count, hours, amount, status, remark,
 * creation, start and end times, flag), with static lookups from a type code to a display name and
 * from a code or a name to a category key. The two category lookups agree: for every int code,
 * getCategoryKeyByName(getLeaveNameByCode(code)) equals getCategoryKeyByCode(code), because both
 * map the same pairs of codes and names to the same keys and send code 5 and unknown input to the
 * same default key.
 */
package unnamed;

public class LeaveRecord {
    public long recordId;
    public int type;
    public double dayCount;
    public double hours;
    public double amount;
    public int status;
    public String remark;
    public long createTime;
    public long startTime;
    public long endTime;
    public int flag;

    /**
     * Codes 1 and 10 share a key, codes 2, 3, 4, 6, 7, 8 and 9 each have their own, and code 5 or
     * any other value (0, negative, above 10) falls through to the default key.
     */
    public static String getCategoryKeyByCode(int code) {
        // Default key returned for any code without its own case.
        String str = "colorful_zhichangjineng";
        switch (code) {
            case 1:
            case 10:
                return "colorful_gongsibaoxiao";
            case 2:
                return "colorful_yaopin";
            case 3:
                return "colorful_huanzhai";
            case 4:
                return "colorful_lixizhichu";
            case 6:
                return "colorful_gonggongkachongzhi";
            case 7:
                return "colorful_lixishouru";
            case 8:
                return "colorful_shouzhai";
            case 9:
                return "colorful_yingshoukuanxiang";
            default:
                return str;
        }
    }

    /**
     * Maps a name in two steps: first the string to a small index, then the index to a key. The
     * index order is the code order minus one, skipping code 5, so "病假" gets index 1 and the same
     * key as code 2. Switching on a String throws NullPointerException for a null name.
     */
    public static String getCategoryKeyByName(String name) {
        char c;
        // Stays as the result when the name matches no case.
        String hashStr = "colorful_zhichangjineng";
        switch (name) {
            // Codes 1 and 10 share a category key, so their two names share index 0.
            case "事假":
            case "休息":
                c = 0;
                break;
            case "病假":
                c = 1;
                break;
            case "调休":
                c = 2;
                break;
            case "带薪休假":
                c = 3;
                break;
            case "白班":
                c = 4;
                break;
            case "早班":
                c = 5;
                break;
            case "中班":
                c = 6;
                break;
            case "晚班":
                c = 7;
                break;
            default:
                // 65535 matches no case of the second switch, so the default key is kept.
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                hashStr = "colorful_gongsibaoxiao";
                break;
            case 1:
                hashStr = "colorful_yaopin";
                break;
            case 2:
                hashStr = "colorful_huanzhai";
                break;
            case 3:
                hashStr = "colorful_lixizhichu";
                break;
            case 4:
                hashStr = "colorful_gonggongkachongzhi";
                break;
            case 5:
                hashStr = "colorful_lixishouru";
                break;
            case 6:
                hashStr = "colorful_shouzhai";
                break;
            case 7:
                hashStr = "colorful_yingshoukuanxiang";
                break;
        }
        return hashStr;
    }

    /**
     * Codes 1 to 10 each have their own name; any other code gives "无". Code 5's name has no case
     * in getCategoryKeyByName, so it gets the default key there, matching getCategoryKeyByCode(5).
     */
    public static String getLeaveNameByCode(int code) {
        String name;
        switch (code) {
            case 1:
                name = "事假";
                break;
            case 2:
                name = "病假";
                break;
            case 3:
                name = "调休";
                break;
            case 4:
                name = "带薪休假";
                break;
            case 5:
                name = "其他假";
                break;
            case 6:
                name = "白班";
                break;
            case 7:
                name = "早班";
                break;
            case 8:
                name = "中班";
                break;
            case 9:
                name = "晚班";
                break;
            case 10:
                name = "休息";
                break;
            default:
                name = "无";
                break;
        }
        return name;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getRemark() {
        return this.remark;
    }

    public double getAmount() {
        return this.amount;
    }

    public double getHours() {
        return this.hours;
    }

    public int getType() {
        return this.type;
    }

    public double getDayCount() {
        return this.dayCount;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getStatus() {
        return this.status;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public void setDayCount(double dayCount) {
        this.dayCount = dayCount;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
