/*
 * Supplies fixed option tables for attendance settings: leave types, shift types, salary cycle
 * start days and half-hour durations. Each table is an insertion-ordered map from display label to
 * stored code. Every getter builds a fresh LinkedHashMap on each call, so the order of the put
 * calls sets the order of items in lists. The item builders and the indexOf helpers both walk
 * these maps in that same order, so a position from an indexOf method matches the position of the
 * item built from the same map. The overtime multiple items are instead formatted from string
 * resources fetched through BaseApplication.
 */
package unnamed;

import com.beltezo.overtimebook.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 考勤设置Options **/
public class AttendanceOptions {
    /**
     * 获得全部请假类型
     *
     * @return map by {key:请假类型的名称}
     */
    public static Map<String, Integer> getLeaveTypes() {
        // Codes 1 to 5 are the stored values. Their insertion order fixes the list order and the
        // positions returned by indexOfLeaveType.
        Map<String, Integer> map = new LinkedHashMap<>(5);
        map.put("事假", 1);
        map.put("病假", 2);
        map.put("调休", 3);
        map.put("带薪休假", 4);
        map.put("其他假", 5);
        return map;
    }

    /**
     * 获得全部工资周期天数
     *
     * @return map by {key:工资周期天数的名称}
     */
    public static Map<String, Integer> getSalaryCycleDays() {
        // Each value is the day of the month on which the salary cycle starts, from 1 to 28. For
        // example, "5号~下月4号" maps to 5.
        Map<String, Integer> map = new LinkedHashMap<>(28);
        map.put("1号~本月月底", 1);
        map.put("2号~下月1号", 2);
        map.put("3号~下月2号", 3);
        map.put("4号~下月3号", 4);
        map.put("5号~下月4号", 5);
        map.put("6号~下月5号", 6);
        map.put("7号~下月6号", 7);
        map.put("8号~下月7号", 8);
        map.put("9号~下月8号", 9);
        map.put("10号~下月9号", 10);
        map.put("11号~下月10号", 11);
        map.put("12号~下月11号", 12);
        map.put("13号~下月12号", 13);
        map.put("14号~下月13号", 14);
        map.put("15号~下月14号", 15);
        map.put("16号~下月15号", 16);
        map.put("17号~下月16号", 17);
        map.put("18号~下月17号", 18);
        map.put("19号~下月18号", 19);
        map.put("20号~下月19号", 20);
        map.put("21号~下月20号", 21);
        map.put("22号~下月21号", 22);
        map.put("23号~下月22号", 23);
        map.put("24号~下月23号", 24);
        map.put("25号~下月24号", 25);
        map.put("26号~下月25号", 26);
        map.put("27号~下月26号", 27);
        map.put("28号~下月27号", 28);
        return map;
    }

    /**
     * 获得全部工资周期天数的Items
     *
     * @return List
     */
    public static List<IconListAdapter.IconItem> getSalaryCycleDayItems() {
        // Keys are read in insertion order, so item i stands for start day i + 1.
        Map<String, Integer> map = getSalaryCycleDays();
        List<IconListAdapter.IconItem> result = new ArrayList<>();
        for (String key : map.keySet()) {
            result.add(new IconListAdapter.IconItem(key));
        }
        return result;
    }

    /**
     * 获得全部小时数的Items
     *
     * @return List
     */
    public static List<IconListAdapter.IconItem> getDurationItems() {
        // Items carry only the labels. A chosen position maps back to hours through the same order
        // in getDurationHours, and indexOfDuration does the reverse.
        Map<String, Double> map = getDurationHours();
        List<IconListAdapter.IconItem> result = new ArrayList<>();
        for (String key : map.keySet()) {
            result.add(new IconListAdapter.IconItem(key));
        }
        return result;
    }

    /**
     * 获得全部加班倍数Items
     *
     * @return List
     */
    public static List<IconListAdapter.IconItem> getOvertimeMultipleItems(double one, double oneValue,
                                                        double two, double twoValue,
                                                        double three, double threeValue) {
        //规模一开始就设为3
        List<IconListAdapter.IconItem> items = new ArrayList<>(3);
        // For each level, the primary and secondary texts use different format resources but the
        // same two arguments in the same order. The items are added as one, two, three, so
        // position 0 is always the first multiple.
        IconListAdapter.IconItem item1, item2, item3;
        item1 = new IconListAdapter.IconItem(String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_one), one, oneValue));
        item1.secondary = String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_one_2), one, oneValue);
        item2 = new IconListAdapter.IconItem(String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_two), two, twoValue));
        item2.secondary = String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_two_2), two, twoValue);
        item3 = new IconListAdapter.IconItem(String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_three), three, threeValue));
        item3.secondary = String.format(BaseApplication.getString(R.string.overtime_add_overtime_multiple_three_2), three, threeValue);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        return items;
    }

    /**
     * 获得全部小时数
     *
     * @return map by {key:小时数的名称，eg:"0小时00分","0小时30分"},{value: eg:0,0.5}
     */
    public static Map<String, Double> getDurationHours() {
        // Holds 49 entries, from 0.0 to 24.0 in steps of 0.5. Each label's hour and minute parts
        // match its value.
        Map<String, Double> map = new LinkedHashMap<>(25);
        map.put("0小时00分", 0.0);
        map.put("0小时30分", 0.5);
        map.put("1小时00分", 1.0);
        map.put("1小时30分", 1.5);
        map.put("2小时00分", 2.0);
        map.put("2小时30分", 2.5);
        map.put("3小时00分", 3.0);
        map.put("3小时30分", 3.5);
        map.put("4小时00分", 4.0);
        map.put("4小时30分", 4.5);
        map.put("5小时00分", 5.0);
        map.put("5小时30分", 5.5);
        map.put("6小时00分", 6.0);
        map.put("6小时30分", 6.5);
        map.put("7小时00分", 7.0);
        map.put("7小时30分", 7.5);
        map.put("8小时00分", 8.0);
        map.put("8小时30分", 8.5);
        map.put("9小时00分", 9.0);
        map.put("9小时30分", 9.5);
        map.put("10小时00分", 10.0);
        map.put("10小时30分", 10.5);
        map.put("11小时00分", 11.0);
        map.put("11小时30分", 11.5);
        map.put("12小时00分", 12.0);
        map.put("12小时30分", 12.5);
        map.put("13小时00分", 13.0);
        map.put("13小时30分", 13.5);
        map.put("14小时00分", 14.0);
        map.put("14小时30分", 14.5);
        map.put("15小时00分", 15.0);
        map.put("15小时30分", 15.5);
        map.put("16小时00分", 16.0);
        map.put("16小时30分", 16.5);
        map.put("17小时00分", 17.0);
        map.put("17小时30分", 17.5);
        map.put("18小时00分", 18.0);
        map.put("18小时30分", 18.5);
        map.put("19小时00分", 19.0);
        map.put("19小时30分", 19.5);
        map.put("20小时00分", 20.0);
        map.put("20小时30分", 20.5);
        map.put("21小时00分", 21.0);
        map.put("21小时30分", 21.5);
        map.put("22小时00分", 22.0);
        map.put("22小时30分", 22.5);
        map.put("23小时00分", 23.0);
        map.put("23小时30分", 23.5);
        map.put("24小时00分", 24.0);
        return map;
    }

    /**
     * 取得[duration]小时数在时间列表中对应的index
     *
     * @param duration 用户选中的[duration]小时数的多少
     * @return 该小时数在时间列表中对应的index
     */
    public static int indexOfDuration(double duration) {
        // indexOf compares boxed Doubles with equals, so only exact table values match. For
        // example, 1.5 gives 3, while 1.25 or 25.0 give -1.
        List<Double> values = new ArrayList<>(getDurationHours().values());
        return values.indexOf(duration);
    }

    /**
     * 取得[type]请假类型在请假类型列表中对应的index
     *
     * @param type 用户选中的[type]请假类型
     * @return 该类型在请假类型列表中对应的index
     */
    public static int indexOfLeaveType(int type) {
        // Type 3 gives index 2. Any code outside 1 to 5 gives -1.
        List<Integer> values = new ArrayList<>(getLeaveTypes().values());
        return values.indexOf(type);
    }

    /**
     * 获得请假类型的items
     *
     * @return items
     */
    public static List<IconListAdapter.IconItem> getLeaveTypeItems() {
        List<IconListAdapter.IconItem> result = new ArrayList<>();
        // Items follow the map's key order, so item positions line up with indexOfLeaveType.
        for (String key : getLeaveTypes().keySet()) {
            result.add(new IconListAdapter.IconItem(key));
        }
        return result;
    }

    /**
     * 获得全部班次类型
     *
     * @return map by {key:班次类型的名称}
     */
    public static Map<String, Integer> getShiftTypes() {
        // Codes run 6 to 10, then 0 for "无". Because "无" is inserted last, its index is 5, not 0.
        Map<String, Integer> map = new LinkedHashMap<>(6);
        map.put("白班", 6);
        map.put("早班", 7);
        map.put("中班", 8);
        map.put("晚班", 9);
        map.put("休息", 10);
        map.put("无", 0);
        return map;
    }

    /**
     * 取得[type]班次类型在班次类型列表中对应的index
     *
     * @param type 用户选中的[type]班次类型
     * @return 该类型在班次类型列表中对应的index
     */
    public static int indexOfShiftType(int type) {
        // Type 0 yields 5, type 6 yields 0, and an unknown code yields -1.
        List<Integer> values = new ArrayList<>(getShiftTypes().values());
        return values.indexOf(type);
    }

    /**
     * 获得班次类型的items
     *
     * @return items
     */
    public static List<IconListAdapter.IconItem> getShiftTypeItems() {
        List<IconListAdapter.IconItem> result = new ArrayList<>();
        // The item order matches getShiftTypes, so a selected position can be passed back through
        // the same map's value order.
        for (String key : getShiftTypes().keySet()) {
            result.add(new IconListAdapter.IconItem(key));
        }
        return result;
    }
}
