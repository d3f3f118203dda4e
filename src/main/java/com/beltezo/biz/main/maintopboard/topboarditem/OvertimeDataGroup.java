/*
 * Supplies the top board's overtime items (salary, duration and overtime pay), reading each figure
 * from the overtime provider returned by WidgetManager on every call. Labels are resource strings
 * loaded once at class initialization, and every item opens the same overtime transaction route.
 */
package com.beltezo.biz.main.maintopboard.topboarditem;

import android.content.Context;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import unnamed.WidgetManager;
import com.beltezo.vendor.router.MRouter;

import java.util.LinkedHashMap;

/**
 * 加班数据分组（时长/加班费）
 */
public class OvertimeDataGroup extends BaseDataGroup {
    /**
     * Keys map to resource labels; getTitle falls back to the salary label for any other key.
     */
    public static final LinkedHashMap<String, String> labelMap = new LinkedHashMap<String, String>();
    public static final String title = BaseApplication.getAppString(R.string.OvertimeDataGroup_res_id_0);
    public static final String monthlySalaryLabel = BaseApplication.getAppString(R.string.OvertimeDataGroup_res_id_1);
    public static final String overtimeDurationLabel = BaseApplication.getAppString(R.string.OvertimeDataGroup_res_id_2);
    public static final String overtimeSalaryLabel = BaseApplication.getAppString(R.string.OvertimeDataGroup_res_id_3);

    static {
        labelMap.put("MonthlySalary", monthlySalaryLabel);
        labelMap.put("OvertimeDuration", overtimeDurationLabel);
        labelMap.put("OvertimeSalary", overtimeSalaryLabel);
    }

    @Override
    public String getTitle(String key) {
        return labelMap.containsKey(key) ? labelMap.get(key) : monthlySalaryLabel;
    }

    @Override
    public void onItemClick(Context context, String key) {
        // The key is ignored, so every overtime item opens the same route.
        MRouter.get().build("/overtime/trans_list").navigation(context);
    }

    @Override
    public double getValue(String key) {
        // MonthlySalary has no branch of its own and, like any unknown key, reaches
        // getOvertimeIncome2 through the fallback.
        if ("OvertimeDuration".equalsIgnoreCase(key)) {
            return getOvertimeDuration2();
        } else if ("OvertimeSalary".equalsIgnoreCase(key)) {
            return getOvertimeSalary2();
        } else {
            return getOvertimeIncome2();
        }
    }

    /**
     * 加班时长
     */
    public final double getOvertimeDuration2() {
        // Nothing is cached; each call asks the provider again.
        return WidgetManager.getOvertimeProvider().getOvertimeDuration();
    }

    /**
     * 加班收入
     */
    public final double getOvertimeIncome2() {
        return WidgetManager.getOvertimeProvider().getOvertimeIncome();
    }

    /**
     * 加班薪资
     */
    public final double getOvertimeSalary2() {
        return WidgetManager.getOvertimeProvider().getOvertimeSalary();
    }

}
