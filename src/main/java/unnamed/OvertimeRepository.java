/*
 * Gives one repository per account-book group, each wrapping an OvertimeDataSource opened with
 * that book's database config and cached in a static map. Salary settings live as JSON strings in
 * the data source's key/value config: "config_salary_list" holds an object whose "list" array is
 * read as newest first, and the single "config_salary" entry is a fallback that getLatestSalary
 * migrates into the list. Monthly salary rows are built from the latest salary plus the insurance,
 * fund and tax configs. The pay-cycle range from "config_cycle" bounds every sum, the net income
 * and the recent-item list. Record and transaction writes post an EventBus event only when the
 * data source reports success.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.model.AccountBookVo;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.db.entity.OvertimeSalary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OvertimeRepository {

    /**
     * Keyed by AccountBookVo.getGroup(); it is only read and written inside the two synchronized
     * static factories, which share the class lock.
     */
    public static final Map<String, OvertimeRepository> repositories = new HashMap<>(4);

    public OvertimeDataSource dataSource;

    public static synchronized OvertimeRepository getInstance() {
        final AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        return getForAccountBook(currentBook);
    }

    /**
     * The first book seen for a group fixes that repository's database config; later books with
     * the same group get the cached instance whatever their own config is.
     */
    public static synchronized OvertimeRepository getForAccountBook(AccountBookVo book) {
        OvertimeRepository repo = repositories.get(book.getGroup());
        if (repo != null) {
            return repo;
        }
        repo = new OvertimeRepository(book.getDatabaseConfig());
        repositories.put(book.getGroup(), repo);
        return repo;
    }

    public OvertimeRepository(SQLiteManager.OpenOptions dbConfig) {
        this.dataSource = new OvertimeDataSource(dbConfig);
    }

    public void putConfig(String key, String value) {
        dataSource.putConfig(key, value);
    }

    public String getConfig(String key) {
        return dataSource.getConfig(key);
    }

    /**
     * Returns the first element of the stored list, taken as the newest; if the list is absent,
     * empty or unparsable, it falls back to the older single config and converts it into a
     * one-entry list.
     */
    public SalaryConfig getLatestSalary() {
        // 首先获取薪资配置列表
        String jsonData = getConfig("config_salary_list");
        SalaryConfig cfg = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                // getString throws when "list" is missing; the catch below swallows that, so cfg
                // stays null and the older key is tried.
                String listJson = json.getString("list");
                if (!TextUtils.isEmpty(listJson)) {
                    List<SalaryConfig> list = JsonUtils3.fromJsonList(listJson, SalaryConfig.class);
                    if (list != null && !list.isEmpty()) {
                        cfg = list.get(0);
                    }
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        // 如果没有薪资配置列表信息则获取之前的配置信息
        if (cfg == null) {
            // Migration path: the old entry gets fixed multiples 1.5, 2 and 3 and an effective
            // date of the previous day, then is saved as the list so later calls take the first
            // branch.
            jsonData = getConfig("config_salary");
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    cfg = JsonUtils3.fromJsonClass(SalaryConfig.class, jsonData);
                    if (cfg != null) {
                        final List<SalaryConfig> list = new ArrayList<>();
                        // 将旧的薪资配置迁移到薪资列表，并设置默认倍数
                        cfg.setWorkMultiples(1.5D);
                        cfg.setOffMultiples(2D);
                        cfg.setHolidayMultiples(3D);
                        cfg.setEffectiveDate(DateUtil.getPreviousDay(System.currentTimeMillis()));
                        list.add(cfg);
                        // 保存本地薪资列表
                        saveSalaryList(list);
                    }
                } catch (Exception e) {
                    // If saveSalaryList fails, cfg was already assigned, so the migrated config is
                    // still returned even though the list was not stored.
                    LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
                }
            }
        }
        return cfg;
    }

    /**
     * Picks the config in force at timeMillis from a list assumed to be sorted newest first,
     * comparing calendar days rather than exact millis. Example with entries effective Mar 10 and
     * Jan 5: an input on Feb 20 skips the March entry and matches January because Feb > Jan; an
     * input on Mar 10 earlier in the day than the stored timestamp still matches March because 10
     * >= 10. Inputs before the oldest entry get the oldest entry.
     */
    public SalaryConfig getSalaryAt(long timeMillis) {
        // 首先获取薪资配置列表
        final String jsonData = getConfig("config_salary_list");
        SalaryConfig cfg = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject json = new JSONObject(jsonData);
                String listJson = json.getString("list");
                if (!TextUtils.isEmpty(listJson)) {
                    List<SalaryConfig> list = JsonUtils3.fromJsonList(listJson, SalaryConfig.class);
                    if (list != null && !list.isEmpty()) {
                        // 假设该列表已经按时间降序排列, 需要考虑跨月的因素
                        if (timeMillis > list.get(0).getEffectiveDate()) {
                            return list.get(0);
                        }
                        if (timeMillis < list.get(list.size() - 1).getEffectiveDate()) {
                            return list.get(list.size() - 1);
                        }
                        // Walks from newest to oldest and takes the first entry whose effective
                        // year, month and day fall on or before the input's year, month and day.
                        for (SalaryConfig salaryConfig : list) {
                            int inputTimeMonth = DateUtil.getMonth(timeMillis);
                            int salaryMonth = DateUtil.getMonth(salaryConfig.getEffectiveDate());
                            int inputTimeDayOfMonth = DateUtil.getDayOfMonth(timeMillis);
                            int salaryDayOfMonth = DateUtil.getDayOfMonth(salaryConfig.getEffectiveDate());
                            int inputTimeYear = DateUtil.getYear(timeMillis);
                            int salaryYear = DateUtil.getYear(salaryConfig.getEffectiveDate());
                            if (inputTimeYear > salaryYear || (inputTimeYear == salaryYear && inputTimeMonth > salaryMonth)) {
                                cfg = salaryConfig;
                                break;
                            }
                            if (inputTimeYear == salaryYear && inputTimeMonth == salaryMonth && inputTimeDayOfMonth >= salaryDayOfMonth) {
                                cfg = salaryConfig;
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught here, whereas getLatestSalary catches every
                // Exception.
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        // 如果没有薪资配置列表信息则获取之前的配置信息
        if (cfg == null) {
            final String oldJsonData = getConfig("config_salary");
            if (!TextUtils.isEmpty(oldJsonData)) {
                try {
                    cfg = JsonUtils3.fromJsonClass(SalaryConfig.class, oldJsonData);
                } catch (Exception e) {
                    LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
                }
            }
        }
        return cfg;
    }

    /**
     * 保存新的薪资列表到本地
     * @param list 待保存的薪资列表
     */
    public final void saveSalaryList(List<SalaryConfig> list) throws JSONException {
        // A null or empty list is ignored, so this method never writes an empty
        // "config_salary_list".
        if (list == null || list.size() <= 0) {
            return;
        }
        final JSONObject json = new JSONObject();
        final JSONArray listArray = new JSONArray();
        for (SalaryConfig cfg : list) {
            listArray.put(JsonUtils3.toJsonObject(cfg));
        }
        // Writes the same {"list": [...]} shape that the readers above parse.
        json.put("list", listArray);
        putConfig("config_salary_list", json.toString());
    }

    /**
     * Writes cfg as the single current config, then prepends it to the list; cfg's effective date
     * is not set here, so list order depends on what the caller put in it.
     */
    public void saveSalary(SalaryConfig cfg) throws JSONException {
        if (cfg == null) {
            return;
        }
        // 保存当前薪资信息
        putConfig("config_salary", JsonUtils3.toJsonString(cfg));
        // 首先获取薪资配置列表
        final String cycleJsonData = getConfig("config_salary_list");
        List<SalaryConfig> list = null;
        if (!TextUtils.isEmpty(cycleJsonData)) {
            // A JSONException thrown while reading the list propagates after "config_salary" has
            // already been written.
            JSONObject json = new JSONObject(cycleJsonData);
            final String listJson = json.getString("list");
            if (!TextUtils.isEmpty(listJson)) {
                list = JsonUtils3.fromJsonList(listJson, SalaryConfig.class);
            }
        }
        if (list == null) {
            list = new ArrayList<>();
            list.add(cfg);
        } else if (list.isEmpty()) {
            list.add(cfg);
        } else {
            // 如果薪资列表中生效日期为今天的新薪资，则替换
            if (DateUtil.isToday(list.get(0).getEffectiveDate())) {
                list.remove(0);
            }
            list.add(0, cfg);
        }
        // 保存本地薪资列表
        saveSalaryList(list);
    }

    /**
     * Builds an unsaved monthly row from the latest salary config, not the one effective at
     * year/month. For insurance and fund, type 1 means a fixed amount; any other type multiplies
     * the proportion by the monthly salary and rounds to two decimals, e.g. 0.08 × 10000 = 800.00.
     * Tax is always a fixed amount. Returns null when no salary config exists.
     */
    public final OvertimeSalary buildSalary(int year, int month) {
        SalaryConfig salaryCfg = getLatestSalary();
        if (salaryCfg == null) {
            return null;
        }
        final OvertimeSalary tmp = new OvertimeSalary();
        RecordRule insuranceCfg = getInsuranceConfig();
        AutoRecordConfig fundCfg = getFundConfig();
        AutoRecordSettings taxCfg = getTaxConfig();
        tmp.setYear(year);
        tmp.setMonth(month);
        tmp.setSalary(salaryCfg.getSalaryMonth());
        if (insuranceCfg != null && insuranceCfg.isAutoRecord()) {
            if (insuranceCfg.getType() == 1) {
                tmp.setInsurance(insuranceCfg.getMoney());
            } else {
                tmp.setInsurance(FormatUtils.roundTwoDecimals(insuranceCfg.getProportion() * salaryCfg.getSalaryMonth()));
            }
        }
        if (fundCfg != null && fundCfg.isAutoRecord()) {
            if (fundCfg.getType() == 1) {
                tmp.setFund(fundCfg.getMoney());
            } else {
                tmp.setFund(FormatUtils.roundTwoDecimals(fundCfg.getProportion() * salaryCfg.getSalaryMonth()));
            }
        }
        if (taxCfg != null && taxCfg.getAutoRecord()) {
            tmp.setTax(taxCfg.getMoney());
        }
        return tmp;
    }

    /**
     * synchronized so two calls on the same repository cannot both find no row and both insert;
     * month is converted to 1-based before lookup.
     */
    public synchronized OvertimeSalary getOrCreateSalary(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        OvertimeSalary salary = dataSource.getSalary(year, month);
        if (salary == null) {
            OvertimeSalary tmp = buildSalary(year, month);
            if (tmp != null) {
                dataSource.insertSalary(tmp);
                // Reads the row again after insert so the caller gets the stored version rather
                // than the unsaved template.
                salary = dataSource.getSalary(year, month);
            }
        }
        return salary;
    }

    /**
     * Lookup only; unlike getOrCreateSalary, it never creates a row.
     */
    public OvertimeSalary getSalaryForMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        return dataSource.getSalary(year, month);
    }

    public boolean saveMonthlySalary(OvertimeSalary salary) {
        return dataSource.saveMonthlySalary(salary);
    }

    public double getTotalOvertime() {
        Pair<Long, Long> range = getCycleRange();
        return dataSource.sumOvertimePay(range.first, range.second);
    }

    public double getOvertimeTotal() {
        Pair<Long, Long> range = getCycleRange();
        return dataSource.sumOvertimeTotal(range.first, range.second);
    }

    /**
     * Computes the current pay period from today and the cycle day in "config_cycle", defaulting
     * to 1 when the value is missing or not an integer. The month passed on is Calendar's 0-based
     * value, unlike the 1-based month used for salary rows.
     */
    public final Pair<Long, Long> getCycleRange() {
        final String cycleDay = getConfig("config_cycle");
        int cycleDayNum = 1;
        if (!TextUtils.isEmpty(cycleDay)) {
            try {
                cycleDayNum = Integer.valueOf(cycleDay);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        long startTime = FormatUtils.getPeriodStartMillis(year, month, cycleDayNum);
        long endTime = FormatUtils.getPeriodEndMillis(year, month, cycleDayNum);
        return new Pair<>(startTime, endTime);
    }

    /**
     * Net income for the current cycle, in three tiers: a stored monthly row for the month of the
     * cycle start, otherwise a recomputation from the latest configs, otherwise records alone.
     * Example with a stored row: overtime 500 − deduction 100 − absence 50 + bonus 200 + salary
     * 8000 − (insurance 800 + fund 0 + tax 0) = 7750.
     */
    public double getNetIncome() {
        Pair<Long, Long> range = getCycleRange();
        double overtime = dataSource.sumOvertimePay(range.first, range.second);
        double deductionAmount = dataSource.sumDeduction(range.first, range.second);
        double absenceAmount = dataSource.sumAbsence(range.first, range.second);
        double bonusAmount = dataSource.sumBonus(range.first, range.second);
        OvertimeSalary salary = getSalaryForMonth(range.first);
        if (salary != null) {
            return overtime - deductionAmount - absenceAmount + bonusAmount + salary.getSalary() - (salary.getInsurance() + salary.getFund() + salary.getTax());
        }
        // Mirrors buildSalary's deduction rules but neither rounds the proportional amounts nor
        // saves a row.
        SalaryConfig salaryCfg = getLatestSalary();
        if (salaryCfg != null) {
            RecordRule insuranceCfg = getInsuranceConfig();
            AutoRecordConfig fundCfg = getFundConfig();
            AutoRecordSettings taxCfg = getTaxConfig();

            double ot = overtime - deductionAmount - absenceAmount + bonusAmount + salaryCfg.getSalaryMonth();
            if (insuranceCfg != null && insuranceCfg.isAutoRecord()) {
                if (insuranceCfg.getType() == 1) {
                    ot -= insuranceCfg.getMoney();
                } else {
                    ot -= insuranceCfg.getProportion() * salaryCfg.getSalaryMonth();
                }
            }
            if (fundCfg != null && fundCfg.isAutoRecord()) {
                if (fundCfg.getType() == 1) {
                    ot -= fundCfg.getMoney();
                } else {
                    ot -= fundCfg.getProportion() * salaryCfg.getSalaryMonth();
                }
            }
            if (taxCfg != null && taxCfg.getAutoRecord()) {
                ot -= taxCfg.getMoney();
            }
            return ot;
        }
        // With no salary config at all, only the record sums count.
        return overtime - deductionAmount - absenceAmount + bonusAmount;
    }

    /**
     * Fetches up to limit records and up to limit transactions in the current cycle, merges them,
     * sorts them newest first and keeps the first limit; a limit of 0 gives an empty list.
     */
    public List<TrackedItem> getRecentItems(int limit) {
        Pair<Long, Long> range = getCycleRange();
        List<LeaveRecord> myRecords = dataSource.getRecentRecords(range.first, range.second, limit);
        List<OvertimeTransaction> myTransactions = dataSource.getRecentTransactions(range.first, range.second, limit);
        List<TrackedItem> myItems = new ArrayList<>(myRecords.size() + myTransactions.size());
        myItems.addAll(buildRecordItems(myRecords));
        myItems.addAll(buildTransactionItems(myTransactions));
        // Sorting happens inside markDayStarts and must run before truncation so the newest items
        // are the ones kept.
        markDayStarts(myItems);
        limit = Math.min(limit, myItems.size());
        List<TrackedItem> tmp = new ArrayList<>(limit);
        for (int i = 0; i < limit; i++) {
            tmp.add(myItems.get(i));
        }
        return tmp;
    }

    public List<LeaveRecord> getRecords(long start, long end) {
        return dataSource.getRecords(start, end);
    }

    public List<OvertimeTransaction> getTransactions(long start, long end) {
        return dataSource.getTransactions(start, end);
    }

    public List<LeaveRecord> getRecordsLimited(long start, long end, int limit) {
        return dataSource.getRecordsLimited(start, end, limit);
    }

    public List<OvertimeTransaction> getTransactionsLimited(long start, long end, int limit) {
        return dataSource.getTransactionsLimited(start, end, limit);
    }

    public List<ReportItem> getLeaveRecords(int limit) {
        return dataSource.getLeaveRecords(limit);
    }

    /**
     * An id above 0 counts as a successful insert; only then are listeners told to refresh.
     */
    public long addRecord(LeaveRecord record) {
        final long id = dataSource.addRecord(record);
        if (id > 0) {
            EventBus.post("overtime_record_update");
        }
        return id;
    }

    /**
     * The update event fires only when the data source reports success; failures stay silent.
     */
    public boolean updateRecord(LeaveRecord record) {
        boolean result = dataSource.updateRecord(record);
        if (result) {
            EventBus.post("overtime_record_update");
        }
        return result;
    }

    public boolean deleteRecord(LeaveRecord record) {
        boolean result = dataSource.deleteRecord(record);
        if (result) {
            EventBus.post("overtime_record_update");
        }
        return result;
    }

    public LeaveRecord getRecord(long id) {
        return dataSource.getRecord(id);
    }

    /**
     * Same rule as addRecord, but it posts the transaction event name.
     */
    public long addTransaction(OvertimeTransaction transaction) {
        final long id = dataSource.addTransaction(transaction);
        if (id > 0) {
            EventBus.post("overtime_transaction_update");
        }
        return id;
    }

    public boolean updateTransaction(OvertimeTransaction transaction) {
        boolean result = dataSource.updateTransaction(transaction);
        if (result) {
            EventBus.post("overtime_transaction_update");
        }
        return result;
    }

    public boolean deleteTransaction(OvertimeTransaction transaction) {
        boolean result = dataSource.deleteTransaction(transaction);
        if (result) {
            EventBus.post("overtime_transaction_update");
        }
        return result;
    }

    public OvertimeTransaction getTransaction(long id) {
        return dataSource.getTransaction(id);
    }

    /**
     * Maps leave records to display items. Type 1 is shown as a deduction: hours is rendered as a
     * percentage and the summary is amount × dayCount × hours, e.g. 20 × 4 × 0.5 = 40 with label
     * "…50%". Other types show hours as a two-decimal multiple and the summary is amount ×
     * dayCount. Both tags show dayCount followed by "H".
     */
    public static List<TrackedItem> buildRecordItems(List<LeaveRecord> records) {
        List<TrackedItem> items = new ArrayList<>(records.size());
        for (LeaveRecord record : records) {
            TrackedItem item = new TrackedItem(record);
            if (record.getType() == 1) {
                String leaveLabel = BaseApplication.getString(R.string.overtime_deduction_label) + FormatUtils.formatInteger(record.getHours() * 100) + "%";
                String label = leaveLabel + " · " + LeaveRecord.getLeaveNameByCode(record.getStatus());
                if (!TextUtils.isEmpty(record.getRemark())) {
                    label = label + " · " + record.getRemark();
                }
                // Type 1 items are marked visible and other types hidden.
                item.setVisible(true);
                item.setTimestamp(record.getCreateTime());
                item.setSummary(MoneyFormatUtil.formatMoneySigned(record.getAmount() * record.getDayCount() * record.getHours()));
                item.setDetail("colorful_huanzhai");
                item.setTag(BaseApplication.getString(R.string.overtime_absence) + " " + FormatUtils.formatOneDecimal(record.getDayCount()) + "H");
                item.setLabel(label);
            } else {
                String leaveLabel = FormatUtils.formatTwoDecimals(record.getHours()) + BaseApplication.getString(R.string.overtime_multiple_label);
                String label = leaveLabel + " · " + LeaveRecord.getLeaveNameByCode(record.getStatus());
                if (!TextUtils.isEmpty(record.getRemark())) {
                    label = label + " · " + record.getRemark();
                }
                item.setVisible(false);
                item.setTimestamp(record.getCreateTime());
                item.setSummary(MoneyFormatUtil.formatMoneySigned(record.getAmount() * record.getDayCount()));
                item.setDetail("colorful_jianzhishouru");
                item.setTag(BaseApplication.getString(R.string.overtime_overtime) + " " + FormatUtils.formatOneDecimal(record.getDayCount()) + "H");
                item.setLabel(label);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Maps transactions to items; only type 0 is marked visible.
     */
    public static List<TrackedItem> buildTransactionItems(List<OvertimeTransaction> transactions) {
        List<TrackedItem> items = new ArrayList<>(transactions.size());
        for (OvertimeTransaction transaction : transactions) {
            TrackedItem item = new TrackedItem(transaction);
            item.setVisible(transaction.getType() == 0);
            item.setSummary(MoneyFormatUtil.formatMoneySigned(transaction.getAmount()));
            item.setLabel(transaction.getTitle());
            item.setTimestamp(transaction.getCreateTime());
            // Without extra data the tag falls back to a fixed text and the detail is left unset.
            if (transaction.getExtra() == null) {
                item.setTag("未知分类");
            } else {
                item.setTag(transaction.getExtra().getTitle());
                item.setDetail(transaction.getExtra().getLabel());
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Sorts items newest first in place, gives every item its day number and weekday, and flags
     * the first item of each calendar day as active. Example with items on the 5th at 18:00, the
     * 5th at 09:00 and the 4th: the first and third become active. Other items are never set
     * inactive, so they keep whatever active state they already had.
     */
    public static void markDayStarts(List<TrackedItem> items) {
        Collections.sort(items, new DescendingTimeComparator());
        int lastDay = -1;
        int lastMonth = -1;
        int lastYear = -1;
        for (TrackedItem item : items) {
            final long timestamp = item.getTimestamp();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String weekday = DateUtil.getWeekName(timestamp);
            item.setTitle(String.valueOf(day));
            item.setSubtitle(weekday);
            if (day != lastDay || month != lastMonth || year != lastYear) {
                item.setActive(true);
                lastDay = day;
                lastMonth = month;
                lastYear = year;
            }
        }
    }

    /**
     * Orders by timestamp, newest first; ties return 0, and because Collections.sort is stable,
     * equal timestamps keep their insertion order, which puts records before transactions in
     * getRecentItems.
     */
    public static class DescendingTimeComparator implements Comparator<TrackedItem> {

        @Override
        public int compare(TrackedItem lhs, TrackedItem rhs) {
            if (lhs.getTimestamp() > rhs.getTimestamp()) {
                return -1;
            }
            if (lhs.getTimestamp() < rhs.getTimestamp()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Parses "config_fund" on every call with no caching; returns null when the key is empty or
     * parsing fails.
     */
    public AutoRecordConfig getFundConfig() {
        final String jsonData = getConfig("config_fund");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                return JsonUtils3.fromJsonClass(AutoRecordConfig.class, jsonData);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        return null;
    }

    /**
     * Same contract as getFundConfig, for "config_insurance".
     */
    public RecordRule getInsuranceConfig() {
        final String jsonData = getConfig("config_insurance");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                return JsonUtils3.fromJsonClass(RecordRule.class, jsonData);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        return null;
    }

    /**
     * Same contract as getFundConfig, for "config_tax".
     */
    public AutoRecordSettings getTaxConfig() {
        final String jsonData = getConfig("config_tax");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                return JsonUtils3.fromJsonClass(AutoRecordSettings.class, jsonData);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeRepository", e);
            }
        }
        return null;
    }

    /**
     * Writes made straight through the returned data source do not post the update events that
     * this class's add, update and delete methods post.
     */
    public OvertimeDataSource getDao() {
        return this.dataSource;
    }

}
