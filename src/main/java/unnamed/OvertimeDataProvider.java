/*
 * Supplies overtime figures for display. It keeps a static, insertion-ordered map from data keys
 * to localized labels and reads each value by key from the WidgetManager singleton. When the user
 * is notified, it opens the overtime transaction list. All labels are read once, at class load,
 * through BaseApplication.getString.
 */
package unnamed;

import android.content.Context;

import com.beltezo.R;
import com.beltezo.vendor.router.MRouter;

import java.util.LinkedHashMap;

public class OvertimeDataProvider extends AmountFormatter {
    /**
     * LinkedHashMap keeps the order of the puts below, so iteration yields monthly salary, then
     * overtime duration, then overtime salary.
     */
    public static final LinkedHashMap<String, String> labels = new LinkedHashMap<>();
    public static final String groupTitle = BaseApplication.getString(R.string.OvertimeDataGroup_res_id_0);
    public static final String monthlySalaryLabel = BaseApplication.getString(R.string.OvertimeDataGroup_res_id_1);
    public static final String overtimeDurationLabel = BaseApplication.getString(R.string.OvertimeDataGroup_res_id_2);
    public static final String overtimeSalaryLabel = BaseApplication.getString(R.string.OvertimeDataGroup_res_id_3);

    static {
        labels.put("MonthlySalary", monthlySalaryLabel);
        labels.put("OvertimeDuration", overtimeDurationLabel);
        labels.put("OvertimeSalary", overtimeSalaryLabel);
    }

    @Override
    public double readValue(String key) {
        // Keys match case-insensitively here. Any other key, including MonthlySalary or null,
        // falls back to the overtime income value.
        if ("OvertimeDuration".equalsIgnoreCase(key))
            return getOvertimeDuration2();
        if ("OvertimeSalary".equalsIgnoreCase(key))
            return getOvertimeSalary2();

        return getOvertimeIncome2();
    }

    @Override
    public String parseAmount(String key) {
        // This lookup is case-sensitive, unlike readValue, and unknown keys get the monthly salary
        // label. For example, "overtimesalary" reads the overtime salary value but gets the
        // monthly salary label.
        return labels.containsKey(key) ? labels.get(key) : monthlySalaryLabel;
    }

    public final double getOvertimeIncome2() {
        return WidgetManager.getInstance().getOvertimeIncome();
    }

    public final double getOvertimeDuration2() {
        return WidgetManager.getInstance().getOvertimeDuration();
    }

    public final double getOvertimeSalary2() {
        return WidgetManager.getInstance().getOvertimeSalary();
    }

    @Override
    public void notifyUser(Context context, String name) {
        // The name argument is ignored, and every call opens the same route.
        MRouter.get().build("/overtime/trans_list").navigation(context);
    }
}
