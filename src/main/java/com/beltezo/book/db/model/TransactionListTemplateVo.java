/*
 * Holds one saved transaction-list template: a time range, a money range, and ID filters for
 * transaction types, categories, accounts, projects, members and corporations, plus a raw
 * custom-config string. Getters expose each filter either as the stored array or as a comma-joined
 * string. idsToStr keeps three distinct states in that string form: null, empty ("all") and a real
 * list. The parsed SuperTransTemplateConfig is built from id, sourceType and the raw string,
 * either eagerly in setRawConfig or on demand in getConfig. copy() produces an independent
 * instance with duplicated arrays and a freshly built config.
 */
package com.beltezo.book.db.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltezo.book.R;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.BaseApplication;
import unnamed.TransactionFields;

/**
 * Serializable, but customConfig is transient, so a deserialized instance holds only
 * rawCustomConfig and getConfig rebuilds the parsed form from it.
 */
public class TransactionListTemplateVo implements Serializable {

    private long id;
    private String name;
    /**
     * Defaults to 0; isBuiltIn is true only for 1 and isSystemOwn only for 3, so any other value,
     * including the default, makes both false.
     */
    private int createdSource = 0;//创建来源
    private int sourceType = 0;//范本类型
    private long createTime;//创建时间
    private long lastModifyTime;//最新修改时间
    private long beginTime;//明细表起始时间
    private long endTime;//明细表截止时间
    private int timePeriodType;//时间期间类型
    /**
     * Amounts are kept as strings; null or empty means the bound is open, as reported by
     * isMinMoneyAmountInfinity and isMaxMoneyAmountInfinity.
     */
    private String minMoneyAmount;
    private String maxMoneyAmount;
    /**
     * For each ID filter, null and a zero-length array are different states: idsToStr renders them
     * as TransactionFields.Constants.value and "all" respectively.
     */
    private long[] transTypes;//交易类型
    private long[] categoryIds;//分类
    private long[] secondCategoryIds;//二级分类
    private long[] accountIds;//账户
    private long[] projectIds;//项目
    private long[] memberIds;//成员
    private long[] corporationIds;//商家
    private String memo;
    private long ordered;

    /**
     * Source of truth for the custom config, and the only form that survives serialization and
     * copy().
     */
    private String rawCustomConfig;// 模板自定义配置项的原始数据
    private transient SuperTransTemplateConfig customConfig;// 模板自定义配置项

    /**
     * Duplicates every filter array, so editing the copy's arrays leaves this instance untouched;
     * strings are immutable and are shared.
     */
    public TransactionListTemplateVo copy() {
        TransactionListTemplateVo vo = new TransactionListTemplateVo();
        vo.id = this.id;
        vo.name = this.name;
        vo.createTime = this.createTime;
        vo.lastModifyTime = this.lastModifyTime;
        vo.beginTime = this.beginTime;
        vo.endTime = this.endTime;
        vo.timePeriodType = this.timePeriodType;
        vo.minMoneyAmount = this.minMoneyAmount;
        vo.maxMoneyAmount = this.maxMoneyAmount;
        vo.transTypes = copyLongArray(this.transTypes);
        vo.categoryIds = copyLongArray(this.categoryIds);
        vo.secondCategoryIds = copyLongArray(this.secondCategoryIds);
        vo.accountIds = copyLongArray(this.accountIds);
        vo.projectIds = copyLongArray(this.projectIds);
        vo.memberIds = copyLongArray(this.memberIds);
        vo.corporationIds = copyLongArray(this.corporationIds);
        vo.memo = this.memo;
        vo.ordered = this.ordered;
        vo.createdSource = this.createdSource;
        vo.sourceType = this.sourceType;
        // Must run after id and sourceType are assigned above, because setRawConfig builds the
        // parsed config from those two fields; with the old order the config would be created with
        // id 0 and sourceType 0.
        vo.setRawConfig(this.rawCustomConfig);
        return vo;
    }

    /**
     * Keeps null as null instead of turning it into an empty array, which would change idsToStr's
     * output from TransactionFields.Constants.value to "all".
     */
    private static long[] copyLongArray(long[] src) {
        if (src == null) return null;
        return Arrays.copyOf(src, src.length);
    }

    /**
     * Returns the stored array itself, not a copy, so writes by the caller change this template;
     * the other *IdArray getters behave the same way.
     */
    public long[] getAccountIdArray() {
        return accountIds;
    }

    public String getAccountIdStr() {
        return idsToStr(accountIds);
    }

    public long getBeginTime() {
        return beginTime;
    }

    @NonNull
    public SuperTransTemplateConfig getConfig() {
        // customConfig is null after deserialization or when setRawConfig was never called; the
        // config is then created from the current fields on every call and is not cached.
        if (customConfig == null) {
            return SuperTransTemplateConfig.create(id, sourceType, rawCustomConfig);
        } else {
            return customConfig;
        }
    }

    public long[] getCorporationIdArray() {
        return corporationIds;
    }

    public String getCorporationIdStr() {
        return idsToStr(corporationIds);
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreatedSource() {
        return createdSource;
    }

    public long getEndTime() {
        return endTime;
    }

    public long[] getFirstCategoryIdArray() {
        return categoryIds;
    }

    public String getFirstCategoryIdStr() {
        return idsToStr(categoryIds);
    }

    public long getId() {
        return id;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public String getMaxMoneyAmount() {
        return maxMoneyAmount;
    }

    public long[] getMemberIdArray() {
        return memberIds;
    }

    public String getMemberIdStr() {
        return idsToStr(memberIds);
    }

    public String getMemo() {
        return memo;
    }

    public String getMinMoneyAmount() {
        return minMoneyAmount;
    }

    public String getName() {
        return name;
    }

    public long getOrdered() {
        return ordered;
    }

    public long[] getProjectIdArray() {
        return projectIds;
    }

    public String getProjectIdStr() {
        return idsToStr(projectIds);
    }

    /**
     * 获取模板配置项的原始数据
     * <pre>
     * 说明：
     * - 解析后的配置项请使用 {@link #getConfig()} 方法。
     * - 详细请参考 {@link SuperTransTemplateConfig}
     * </pre>
     *
     * @return 原始数据
     */
    public String getRawConfig() {
        return rawCustomConfig;
    }

    public long[] getSecondCategoryIdArray() {
        return secondCategoryIds;
    }

    public String getSecondCategoryIdStr() {
        return idsToStr(secondCategoryIds);
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTimePeriodType() {
        return timePeriodType;
    }

    public long[] getTransTypeIdArray() {
        return transTypes;
    }

    public String getTransTypeIdStr() {
        return idsToStr(transTypes);
    }

    /**
     * Turns an ID filter into its string form; for example {3, 7, 9} gives "3,7,9" and {5} gives
     * "5".
     */
    private static String idsToStr(long[] ids) {
        if (ids == null) {
            // A null filter maps to the shared constant rather than to "all", so callers can tell
            // "not set" apart from "explicitly every item".
            return TransactionFields.Constants.value;
        } else if (ids.length == 0) {
            return "all";
        } else {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sb.append(ids[i]);
                // Adds the separator only between elements, so there is no trailing comma.
                if (i < ids.length - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }

    public boolean isBuiltIn() {
        return createdSource == 1;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either value means no upper limit.
     */
    public boolean isMaxMoneyAmountInfinity() {
        return TextUtils.isEmpty(maxMoneyAmount);
    }

    public boolean isMinMoneyAmountInfinity() {
        return TextUtils.isEmpty(minMoneyAmount);
    }

    public boolean isSystemOwn() {
        return createdSource == 3;
    }

    /**
     * Stores the caller's array reference without copying; later changes the caller makes to that
     * array show up here. The other array setters behave the same way.
     */
    public void setAccountIds(long[] accountIds) {
        this.accountIds = accountIds;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCategoryIds(long[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setCorporationIds(long[] corporationIds) {
        this.corporationIds = corporationIds;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreatedSource(int createdSource) {
        this.createdSource = createdSource;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setMaxMoneyAmount(String maxMoneyAmount) {
        this.maxMoneyAmount = maxMoneyAmount;
    }

    public void setMemberIds(long[] memberIds) {
        this.memberIds = memberIds;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMinMoneyAmount(String minMoneyAmount) {
        this.minMoneyAmount = minMoneyAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdered(long ordered) {
        this.ordered = ordered;
    }

    public void setProjectIds(long[] projectIds) {
        this.projectIds = projectIds;
    }

    /**
     * 设置最原始的模板配置项数据，并据此生成模板配置项。
     *
     * @param customConfig 模板配置项原始数据
     */
    public void setRawConfig(String customConfig) {
        this.rawCustomConfig = customConfig;
        // The parsed config uses the id and sourceType current at this moment; setId and
        // setSourceType do not rebuild it, so call them before this method.
        this.customConfig = SuperTransTemplateConfig.create(id, sourceType, customConfig);
    }

    public void setSecondCategoryIds(long[] secondCategoryIds) {
        this.secondCategoryIds = secondCategoryIds;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTimePeriodType(int timePeriodType) {
        this.timePeriodType = timePeriodType;
    }

    public void setTransTypes(long[] transTypes) {
        this.transTypes = transTypes;
    }

    /**
     * Interface fields are implicitly static final and are resolved once, when the interface is
     * first initialized. BaseApplication.application must be set by then, and the strings keep the
     * locale in effect at that moment.
     */
    public interface DefaultLabels {
        String label0 = BaseApplication.application.getString(R.string.trans_common_res_id_524);
        String label1 = BaseApplication.application.getString(R.string.trans_common_res_id_484);
        String label2 = BaseApplication.application.getString(R.string.trans_common_res_id_485);
        String label3 = BaseApplication.application.getString(R.string.trans_common_res_id_486);
        String label4 = BaseApplication.application.getString(R.string.trans_common_res_id_487);
        String label5 = BaseApplication.application.getString(R.string.trans_common_res_id_488);
        String label6 = BaseApplication.application.getString(R.string.trans_common_res_id_731);

        String label7 = BaseApplication.application.getString(R.string.trans_common_res_id_622);
        String label8 = BaseApplication.application.getString(R.string.trans_common_res_id_623);
        String label9 = BaseApplication.application.getString(R.string.trans_common_res_id_624);
        String label10 = BaseApplication.application.getString(R.string.trans_common_res_id_621);
        String label11 = BaseApplication.application.getString(R.string.trans_common_res_id_620);
        String label12 = BaseApplication.application.getString(R.string.trans_common_res_id_619);
        String label13 = BaseApplication.application.getString(R.string.trans_common_res_id_618);
    }
}
