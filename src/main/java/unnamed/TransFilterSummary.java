/*
 * Builds display strings for a transaction filter. The constructor must set timeDesc first,
 * because buildSummary starts the summary with it. buildSummary then fills the per-dimension
 * descriptions and joins them into summary. For each dimension, a null id array means all and gets
 * a fixed resource string, while a non-empty array gets the filter's description plus a count. An
 * empty array leaves the field null and adds nothing to the summary.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.book.R;
import com.beltezo.model.invest.TransFilterVo;

public class TransFilterSummary {
    public String typeDesc;        // 交易类型描述
    public String timeDesc;        // 时间描述
    public String summary;         // 概述
    //以下为详细信息
    public String categoryDesc;    // 类别描述
    public String accountDesc;     // 账户描述
    public String projectDesc;     // 项目描述
    public String memberDesc;      // 成员描述
    public String corporationDesc; // 商家描述
    public String memo;            // 备注
    public String amountDesc;      // 金额

    public TransFilterSummary(@NonNull TransFilterVo filterVo, int filterType) {
        // The year argument is always 0 from this constructor.
        fillTimeDesc(filterType, filterVo.getTransFilterDescription().getTimePeriodType(),
                filterVo.getBeginTime(), filterVo.getEndTime(), 0);
        buildSummary(filterVo);
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCorporationDesc() {
        return corporationDesc;
    }

    public String getMemberDesc() {
        return memberDesc;
    }

    public String getMemo() {
        return memo;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getSummary() {
        return summary;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    /**
     * filterType 0 asks for a period label with direction. 1 uses a fixed string when now lies
     * inside the range and the formatted range otherwise. 2 and 3 compare calendar fields with
     * now, and 4 to 8 use the period-type label. Any other value leaves timeDesc unchanged, which
     * is null when called from the constructor.
     */
    public final void fillTimeDesc(int filterType, int timePeriodType, long beginTime, long endTime, int year) {
        switch (filterType) {
            case 0:
                this.timeDesc = DateRangeUtils.getPeriodLabelWithDirection(timePeriodType, beginTime, endTime, year);
                break;
            case 1:
                long now = DateUtil.now();
                // Both comparisons are strict, so a now equal to beginTime or endTime falls
                // through to the formatted range.
                if (beginTime < now && endTime > now) {
                    timeDesc = BaseApplication.application.getString(R.string.trans_common_res_id_487);
                } else {
                    timeDesc = DateRangeUtils.formatDateRangeText(beginTime, endTime);
                }
                break;
            case 2:
                // 当前年份与开始年份相同、当前月份与结束月份相同时使用固定描述
                int nowYear = DateUtil.getYear(DateUtil.now());
                int nowMonth = DateUtil.getMonth(DateUtil.now());

                int beginYear = DateUtil.getYear(beginTime);
                int endMonth = DateUtil.getMonth(endTime);
                // Only the begin year and the end month are compared, and the end year is not
                // checked.
                if (nowYear == beginYear && nowMonth == endMonth) {
                    timeDesc = BaseApplication.application.getString(R.string.trans_common_res_id_486);
                } else {
                    timeDesc = DateRangeUtils.formatDateRangeText(beginTime, endTime);
                }
                break;
            case 3:
                // Only the begin year matters: any range that starts in the current year gets the
                // fixed string.
                if (DateUtil.getYear(DateUtil.now()) == DateUtil.getYear(beginTime)) {
                    timeDesc = BaseApplication.application.getString(R.string.trans_common_res_id_484);
                } else {
                    timeDesc = DateRangeUtils.formatDateRangeText(beginTime, endTime);
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                timeDesc = DateRangeUtils.getDateRangeLabel(timePeriodType, beginTime, endTime);
                break;
        }
    }

    public final void buildSummary(TransFilterVo filterVo) {
        StringBuilder descBuilder = new StringBuilder();
        // A null timeDesc is appended as the text "null", since string concatenation renders null
        // that way.
        descBuilder.append(this.timeDesc + "，");

        if (filterVo.getTransTypes() == null) {
            this.typeDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_450);
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_450)).append("，");
        } else if (filterVo.getTransTypes().length > 0) {
            this.typeDesc = filterVo.getTransFilterDescription().getTransTypeFilterDesc();
            // The count comes from getTransTypeCount rather than from the array length, so it may
            // differ from the number of entries.
            descBuilder.append(TransFilterVo.getTransTypeCount(filterVo.getTransTypes())).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_43)).append("，");
        }

        // The all text applies only when both category arrays are null. If one is null and the
        // other is empty, neither branch runs and categoryDesc stays null.
        if (filterVo.getCategoryIds() == null && filterVo.getSecondLevelCategoryIds() == null) {
            this.categoryDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_411);
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_411)).append("，");
        } else if ((filterVo.getCategoryIds() != null && filterVo.getCategoryIds().length > 0)
                || (filterVo.getSecondLevelCategoryIds() != null && filterVo.getSecondLevelCategoryIds().length > 0)) {
            this.categoryDesc = filterVo.getTransFilterDescription().getCategoryFilterDesc();
            // The count is the number of pieces the description splits into on the full-width
            // comma: "A，B，C" gives 3.
            int categoryCount = categoryDesc.split("，").length;
            descBuilder.append(categoryCount).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_45)).append("，");
        }

        if (filterVo.getAccountIds() == null) {
            this.accountDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_408);
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_408)).append("，");
        } else if (filterVo.getAccountIds().length > 0) {
            this.accountDesc = filterVo.getTransFilterDescription().getAccountFilterDesc();
            // Accounts, and likewise projects, members and merchants below, are counted by array
            // length.
            descBuilder.append(filterVo.getAccountIds().length).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_47)).append("，"); //简单展示一下
        }

        if (filterVo.getProjectIds() == null) {
            this.projectDesc = BaseApplication.application.getString(R.string.trans_common_res_id_267);
            descBuilder.append(BaseApplication.application.getString(R.string.trans_common_res_id_267)).append("，");
        } else if (filterVo.getProjectIds().length > 0) {
            this.projectDesc = filterVo.getTransFilterDescription().getProjectFilterDesc();
            descBuilder.append(filterVo.getProjectIds().length).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_49)).append("，"); //简单展示一下
        }

        if (filterVo.getMemberIds() == null) {
            this.memberDesc = BaseApplication.application.getString(R.string.trans_common_res_id_236);
            descBuilder.append(BaseApplication.application.getString(R.string.trans_common_res_id_236)).append("，");
        } else if (filterVo.getMemberIds().length > 0) {
            this.memberDesc = filterVo.getTransFilterDescription().getMemberFilterDesc();
            descBuilder.append(filterVo.getMemberIds().length).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_51)).append("，"); //简单展示一下
        }

        if (filterVo.getCorporationIds() == null) {
            this.corporationDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_409);
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_409)).append("，");
        } else if (filterVo.getCorporationIds().length > 0) {
            this.corporationDesc = filterVo.getTransFilterDescription().getCorporationFilterDesc();
            descBuilder.append(filterVo.getCorporationIds().length).append(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationTransListActivity_res_id_53)).append("，"); //简单展示一下
        }

        if (!TextUtils.isEmpty(filterVo.getMemo())) {
            // memo stays null when the filter's memo is null or empty.
            memo = filterVo.getMemo();
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_451)).append(filterVo.getMemo()).append("，");
        }

        if (!TextUtils.isEmpty(filterVo.getMinAmount()) && !TextUtils.isEmpty(filterVo.getMaxAmount())) {
            // Both bounds give "min-max", e.g. "100-500". A single bound gets its own prefix
            // string, and with no bounds amountDesc stays null.
            amountDesc = filterVo.getMinAmount() + "-" + filterVo.getMaxAmount();
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_452)).append(filterVo.getMinAmount()).append("-").append(filterVo.getMaxAmount()).append("，");
        } else if (!TextUtils.isEmpty(filterVo.getMinAmount())) {
            amountDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_453) + filterVo.getMinAmount();
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_453)).append(filterVo.getMinAmount()).append("，");
        } else if (!TextUtils.isEmpty(filterVo.getMaxAmount())) {
            amountDesc = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_454) + filterVo.getMaxAmount();
            descBuilder.append(BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_454)).append(filterVo.getMaxAmount()).append("，");
        }

        if (TextUtils.isEmpty(descBuilder.toString())) {
            this.summary = BaseApplication.application.getString(com.beltezo.trans.R.string.trans_common_res_id_234);
        } else {
            // 去掉最后面的"，"
            if (descBuilder.lastIndexOf("，") != -1) {
                // Every part appended above ends with "，", so removing the final character drops
                // only the trailing separator: "X，Y，" becomes "X，Y".
                this.summary = descBuilder.deleteCharAt(descBuilder.length() - 1).toString();
            }
        }
    }

}
