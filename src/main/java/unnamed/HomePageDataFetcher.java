/*
 * Assembles view data for a home page: a top panel of stat items, a budget card, boards for today,
 * week, month, year and saved templates, a wallet card and feature menu entries. Period boards
 * compute a time range and read totals from the transaction service through getIncomeTotal and
 * getPayoutTotal. They format those totals with MoneyFormatUtil, and a non-empty TransTipHelper
 * tip replaces the title and checks the item. Feature entries and the wallet card start from
 * bundled defaults, then overlay remote config or JSON, logging failures and keeping the defaults.
 * Services, resources and the current account book are looked up on each call.
 */
package unnamed;

import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.biz.budgetcard.BudgetCardController;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.function.BBSLoadDataHelper;
import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;
import com.beltezo.biz.main.maintopboard.MainTopBoardHelper;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.main.v12.widget.MainTopBoardViewV12;
import com.beltezo.biz.supertrans.v12.TransTipHelper;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageDataFetcher {
    /**
     * The one shared instance; the class has no other fields, so each call recomputes its result
     * from the services and the current book.
     */
    public static final HomePageDataFetcher INSTANCE = new HomePageDataFetcher();

    public static HomePageDataFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates to the transaction service's sumAmountByAccount for the given start and end times;
     * every period board passes its computed range here and shows the result in the item's
     * start-date field.
     */
    public final double getIncomeTotal(long startTime, long endTime) {
        TransactionQuery queryService = ServiceRegistry.getDefault().getTransactionService();
        return queryService.sumAmountByAccount(startTime, endTime);
    }

    /**
     * Uses the same range as getIncomeTotal but delegates to sumAmountByTime; boards format the
     * result into the item's end-date field.
     */
    public final double getPayoutTotal(long startTime, long endTime) {
        TransactionQuery queryService = ServiceRegistry.getDefault().getTransactionService();
        return queryService.sumAmountByTime(startTime, endTime);
    }

    /**
     * Copies the controller's budget info into view data field by field, and several names differ:
     * the info's hide mode becomes overBudget, pay mode becomes expanded, total title becomes the
     * exceed tip and remaining title becomes the summary tip.
     */
    public BudgetCardViewData buildBudgetCard() {
        BudgetCardViewData viewData = new BudgetCardViewData();
        BudgetCardInfo cardInfo = BudgetCardController.INSTANCE.buildBudgetCardInfo();
        viewData.setBudgetTitle(cardInfo.getTitle());
        viewData.setBudgetTimeTip(cardInfo.getTimeIntervalDesc());
        viewData.setBudgetProgress(cardInfo.getProgress());
        viewData.setHasSetting(cardInfo.isSet());
        viewData.setRemainingBudget(cardInfo.getRemainingBudget());
        viewData.setTotalBudget(cardInfo.getTotalBudget());
        viewData.setBudgetGuideTip(cardInfo.getGuideTitle());
        viewData.setGuideSettingUrl(cardInfo.getGuideUrl());
        viewData.setBudgetSettingUrl(cardInfo.getSettingUrl());
        viewData.setFirstLoad(cardInfo.getFirstLoad());
        viewData.setBudgetExceedTip(cardInfo.getTotalTitle());
        viewData.setBudgetSummaryTip(cardInfo.getRemainingTitle());
        viewData.setOverBudget(cardInfo.isHideMode());
        viewData.setExpanded(cardInfo.isPayMode());
        return viewData;
    }

    // Draws the day number centered onto a copy of the given icon.
    @NonNull
    public final Bitmap drawNumberBadge(int day, int iconResId) {
        // The font is loaded from assets on every call; when it is null the paint keeps its
        // default typeface and the badge still draws.
        Typeface typeface = Typeface.createFromAsset(BaseApplication.application.getAssets(),
                "fonts/Sui-Cardniu-Bold.otf");
        String text = String.valueOf(day);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(0xFFF4634E);
        textPaint.setTextSize(ContextDimensionsKt.dipToPx(BaseApplication.application, 11.0f));
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Text height is descent minus ascent; ascent is negative, so this is the full line height
        // used to center the digits vertically.
        float textHeigth = textPaint.descent() - textPaint.ascent();
        float textWidth = textPaint.measureText(text);
        // The decoded resource is copied as a mutable ARGB_8888 bitmap because a Canvas can only
        // draw into a mutable bitmap; the returned bitmap is that copy, not the resource.
        Bitmap bm = BitmapFactory.decodeResource(BaseApplication.application.getResources(), iconResId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bm);
        // Horizontal centering: a 48-px-wide icon and 14-px-wide text give x = (48 - 14) / 2 = 17.
        float textX = (canvas.getWidth() - textWidth) / 2;
        // The baseline sits half the text height below the icon's middle and is then raised by 1.5
        // converted through dimensionToPx; with height 60, text height 20 and a 3-px offset, y =
        // 30 + 10 - 3 = 37.
        float textY = bm.getHeight() / 2.0f + textHeigth / 2 - ContextDimensionsKt.dimensionToPx(BaseApplication.application, 1.5f);
        canvas.drawText(String.valueOf(day), textX, textY, textPaint);
        return bm;
    }

    /**
     * A non-zero loan type per TransHelper wins and picks its icon from countForType; otherwise
     * the transaction type chooses: 0 and 1 use the category icon, 2 the transfer-out icon, 3 the
     * transfer-in icon, and 8, 9 and 10 the balance-change icon.
     */
    public final Drawable getTransactionIcon(TransactionVo trans) {
        int countType = trans.getLoanType();
        if (TransHelper.isNonZeroType(countType)) {
            return ContextCompat.getDrawable(BaseApplication.application, TransHelper.countForType(countType));
        } else {
            int draResId = 0;
            switch (trans.getType()) {
                case 0:
                case 1:
                    CategoryVo category = trans.getCategoryVo();
                    return getCategoryIcon(category);
                case 2:
                    draResId = BasicDataIconHelper.getTransferOutIconRes();
                    break;
                case 3:
                    draResId = BasicDataIconHelper.getTransferInIconRes();
                    break;
                case 8:
                case 9:
                case 10: {
                    draResId = BasicDataIconHelper.getBalanceChangeIconRes();
                    break;
                }
            }
            return BaseApplication.application.getResources().getDrawable(draResId);
        }
    }

    public TransFilterItem getMonthBoard() {
        long endTime = System.currentTimeMillis();
        // Both save calls receive the current time before the book's month bounds are read;
        // endTime is then overwritten by the book's month end, so the current time only serves as
        // this argument.
        AccountBookPeriodUtils.saveMonthBeginTime(1, endTime);
        AccountBookPeriodUtils.saveMonthEndTime(1, endTime);
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        long startTime = AccountBookPeriodUtils.getMonthBeginTime(book);
        endTime = AccountBookPeriodUtils.getMonthEndTime(book);
        double incomeTotal = getIncomeTotal(startTime, endTime);
        double payTotal = getPayoutTotal(startTime, endTime);
        // The default title is the formatted date range; a non-empty month tip from location
        // helper 3 replaces it, marks the item checked and stores the tip's URL as extra.
        CharSequence title = DateRangeUtils.formatDateRangeWithYear(startTime, endTime);
        Drawable icon = BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_month_v12);
        TransFilterItem item = new TransFilterItem();
        CharSequence location = TransTipHelper.INSTANCE.getLocationHelper(3).getBoardContentOrEmpty();
        if (!TextUtils.isEmpty(location)) {
            item.setChecked(true);
            item.setExtra(TransTipHelper.INSTANCE.getLocationHelper(3).getBoardUrlOrEmpty());
            title = location;
        }
        item.setDesc(BaseApplication.application.getString(R.string.mymoney_common_res_id_154));
        item.setTitle(title);
        // The formatted income total goes into the start-date field and the payout total into the
        // end-date field, the same layout every board in this class uses.
        item.setStartDate(MoneyFormatUtil.formatMoneySigned(incomeTotal));
        item.setEndDate(MoneyFormatUtil.formatMoneySigned(payTotal));
        item.setIcon(icon);
        return item;
    }

    /**
     * Fallback order: an empty icon name gives the default category icon, and a name known to
     * IconResources gives its bundled resource. Any other name is loaded as a bitmap, falling back
     * to the default when loading returns null.
     */
    public final Drawable getCategoryIcon(CategoryVo category) {
        Drawable drawable;
        String iconName = category.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            drawable = BaseApplication.application.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
        } else if (IconResources.containsIcon(iconName)) {
            drawable = BaseApplication.application.getResources().getDrawable(IconResources.getIconResId(iconName));
        } else {
            Bitmap bm = BasicDataIconHelper.loadBitmap(iconName);
            if (bm != null) {
                drawable = new BitmapDrawable(bm);
            } else {
                drawable = BaseApplication.application.getResources().getDrawable(BasicDataIconHelper.getDefaultCategoryIconRes());
            }
        }
        return drawable;
    }

    /**
     * Returns null when no template has this id; otherwise the item carries the template's name as
     * desc and label, its period title as title, its id as timestamp and the totals from
     * queryTemplateAmounts.
     */
    public TransFilterItem getTemplateBoardById(long templateId) {
        TransFilterItem item = null;
        TransactionListTemplateVo latestDetailTemplateVo = ServiceRegistry.getDefault().getSuperTransactionTemplateService().getTemplateById(templateId);
        // The icon is loaded even when the lookup finds nothing and the method returns null.
        Drawable icon = BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_template_v12);
        if (latestDetailTemplateVo != null) {
            item = new TransFilterItem();
            item.setIcon(icon);
            // The period type and stored bounds shape only the title through getPeriodTitle; the
            // amounts come from queryTemplateAmounts, which can replace the bounds for type 6 or
            // for type 0 with an unset end.
            int timePeriodType = latestDetailTemplateVo.getTimePeriodType();
            long templateStartTime = latestDetailTemplateVo.getBeginTime();
            long templateEndTime = latestDetailTemplateVo.getEndTime();
            Map<String, BigDecimal> result = queryTemplateAmounts(latestDetailTemplateVo);
            String templateName = latestDetailTemplateVo.getName();
            String dateDesc = DateRangeUtils.getPeriodTitle(timePeriodType, templateStartTime, templateEndTime);
            item.setDesc(templateName);
            item.setTitle(dateDesc);
            // Assumes both amount keys exist in the map; queryTemplateAmounts puts zeros for both
            // when its query throws.
            item.setStartDate(MoneyFormatUtil.formatMoneySigned(result.get("incomeAmount").doubleValue()));
            item.setEndDate(MoneyFormatUtil.formatMoneySigned(result.get("payoutAmount").doubleValue()));
            item.setTimestamp(latestDetailTemplateVo.getId());
            item.setLabel(templateName);
        }
        return item;
    }

    /**
     * Built the same way as getTemplateBoardById, but the template is found by name; returns null
     * when none matches.
     */
    public TransFilterItem getTemplateBoardByName(String templateName) {
        TransFilterItem item = null;
        TransactionListTemplateVo defaultTemplateVo = ServiceRegistry.getDefault().getSuperTransactionTemplateService().getTemplateByName(templateName, true);
        Drawable icon = BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_template_v12);
        if (defaultTemplateVo != null) {
            item = new TransFilterItem();
            item.setIcon(icon);
            int timePeriodType = defaultTemplateVo.getTimePeriodType();
            long templateStartTime = defaultTemplateVo.getBeginTime();
            long templateEndTime = defaultTemplateVo.getEndTime();
            Map<String, BigDecimal> result = queryTemplateAmounts(defaultTemplateVo);
            String templateName2 = defaultTemplateVo.getName();
            String dateDesc = DateRangeUtils.getPeriodTitle(timePeriodType, templateStartTime, templateEndTime);
            item.setDesc(templateName2);
            item.setTitle(dateDesc);
            item.setStartDate(MoneyFormatUtil.formatMoneySigned(result.get("incomeAmount").doubleValue()));
            item.setEndDate(MoneyFormatUtil.formatMoneySigned(result.get("payoutAmount").doubleValue()));
            item.setTimestamp(defaultTemplateVo.getId());
            item.setLabel(templateName2);
        }
        return item;
    }

    /**
     * Sums income and payout under the template's filters. Period type 6 runs from time 0 to the
     * latest transaction. Type 0 replaces only the bounds that are 0: a begin of 0 with an end of
     * 1700 keeps 1700 and starts at time 0.
     */
    public final Map<String, BigDecimal> queryTemplateAmounts(TransactionListTemplateVo templateVo) {
        TransactionQuery queryService = ServiceRegistry.getDefault().getTransactionService();
        // Starts empty so the catch block has a map to fill with zeros; the map is replaced only
        // when summarizeFiltered returns normally, so zeros never mix with partial service
        // results.
        Map<String, BigDecimal> resultMap = new HashMap<>();
        try {
            long startTime = templateVo.getBeginTime();
            long endTime = templateVo.getEndTime();
            // Open-ended periods start at time 0 and end at the latest stored transaction.
            if (templateVo.getTimePeriodType() == 6) {
                startTime = 0L;
                endTime = queryService.getLatestTransactionTime();
            } else if (templateVo.getTimePeriodType() == 0 && endTime == 0) {
                // A zero bound counts as unset. An unset begin already is time 0, so only an unset
                // end is filled; a set bound is left untouched.
                endTime = queryService.getLatestTransactionTime();
            }
            // Transaction type ids are expanded through DateRangeUtils before the query; the other
            // filters are passed from the template as stored, with an empty string as the last
            // argument.
            resultMap = queryService.summarizeFiltered(
                    startTime, endTime,
                    DateRangeUtils.expandTransactionTypeIds(templateVo.getTransTypeIdArray()),
                    templateVo.getFirstCategoryIdArray(),
                    templateVo.getSecondCategoryIdArray(),
                    templateVo.getAccountIdArray(),
                    templateVo.getMemberIdArray(),
                    templateVo.getProjectIdArray(),
                    templateVo.getCorporationIdArray(),
                    templateVo.getMemo(),
                    templateVo.getMinMoneyAmount(),
                    templateVo.getMaxMoneyAmount(),
                    "");
        } catch (Exception e) {
            // Any exception from the latest-time lookup or the summary query is logged, and both
            // amounts fall back to zero so callers still get two keys.
            LogHelper.logDebug("HomePageDataFetchController", "transactionTemplateService throw exception e:" + e);
            resultMap.put("payoutAmount", BigDecimal.ZERO);
            resultMap.put("incomeAmount", BigDecimal.ZERO);
        }
        return resultMap;
    }

    /**
     * Defaults are a generic title and a badge of today's day of month drawn on the day icon, so
     * the seventh shows "7"; if the query returns any transaction, the first one supplies the
     * title and icon instead.
     */
    public TransFilterItem getTodayBoard() {
        long startTime = DateUtil.getTodayStart();
        long endTime = DateUtil.getTodayEnd();
        Bitmap bm = drawNumberBadge(DateUtil.getCurrentDayOfMonth(), R.drawable.icon_bottom_board_day_v12);
        CharSequence todayLastTrans = BaseApplication.application.getString(R.string.TodayLastestTransLoader_res_id_0);
        Drawable icon = new BitmapDrawable(BaseApplication.application.getResources(), bm);

        // The filter covers only today's start and end, the same bounds later passed to the two
        // totals.
        TransactionQuery queryService = ServiceRegistry.getDefault().getTransactionService();
        TransFilterParams tfp = new TransFilterParams();
        tfp.setBeginTime(startTime);
        tfp.setEndTime(endTime);
        List<TransactionVo> transList = queryService.queryPage(tfp, 1, 0);
        if (!transList.isEmpty()) {
            todayLastTrans = buildTodayTransLabel(transList.get(0));
            icon = getTransactionIcon(transList.get(0));
        }
        double incomeTotal = getIncomeTotal(startTime, endTime);
        double payTotal = getPayoutTotal(startTime, endTime);
        TransFilterItem item = new TransFilterItem();
        // The tip from location helper 1 is checked last, so a non-empty tip replaces even the
        // latest transaction's label, while that transaction's icon stays.
        CharSequence location = TransTipHelper.INSTANCE.getLocationHelper(1).getBoardContentOrEmpty();
        if (!TextUtils.isEmpty(location)) {
            item.setChecked(true);
            item.setExtra(TransTipHelper.INSTANCE.getLocationHelper(1).getBoardUrlOrEmpty());
            todayLastTrans = location;
        }
        item.setDesc(BaseApplication.application.getString(R.string.mymoney_common_res_id_152));
        item.setTitle(todayLastTrans);
        item.setStartDate(MoneyFormatUtil.formatMoneySigned(incomeTotal));
        item.setEndDate(MoneyFormatUtil.formatMoneySigned(payTotal));
        item.setIcon(icon);
        return item;
    }

    /**
     * Builds "prefix part amount" separated by single spaces; the amount uses the currency cost
     * when the transaction has one, else the cost.
     */
    public final String buildTodayTransLabel(TransactionVo lastestTrans) {
        boolean monetaryAssets = lastestTrans.isHasCurrencyCost();
        String amount;
        if (monetaryAssets) {
            amount = MoneyFormatUtil.formatMoneySigned(lastestTrans.getCurrencyCost());
        } else {
            amount = MoneyFormatUtil.formatMoneySigned(lastestTrans.getCost());
        }
        StringBuilder label = new StringBuilder("");
        label.append(BaseApplication.application.getString(R.string.TodayLastestTransLoader_res_id_1));
        label.append(" ");
        String category = lastestTrans.getCategoryVo().getName();
        // A non-loan transaction shows its category name unless that name is empty or equals the
        // res_id_2 string. In that case the type picks a fixed string, with types 2 and 3 sharing
        // one, and any other type appends nothing, leaving two spaces before the amount.
        if (!TransHelper.isNonZeroType(lastestTrans.getLoanType())) {
            if (!TextUtils.isEmpty(category)
                    && !category.equals(BaseApplication.application.getString(R.string.TodayLastestTransLoader_res_id_2))) {
                label.append(category);
            } else if (lastestTrans.getType() == 0) {
                label.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_157));
            } else if (lastestTrans.getType() == 1) {
                label.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_158));
            } else if (lastestTrans.getType() == 2) {
                label.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_159));
            } else if (lastestTrans.getType() == 3) {
                label.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_159));
            } else if (lastestTrans.getType() == 8) {
                label.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_160));
            } else if (lastestTrans.getType() == 9) {
                label.append(BaseApplication.application.getString(R.string.TodayLastestTransLoader_res_id_8));
            } else if (lastestTrans.getType() == 10) {
                label.append(BaseApplication.application.getString(R.string.TodayLastestTransLoader_res_id_9));
            }
        } else {
            // A loan transaction shows its TransHelper type label in brackets instead of a
            // category: prefix P, label L and amount A give "P [L] A".
            label.append("[");
            label.append(TransHelper.typeLabel(lastestTrans.getLoanType()));
            label.append("]");
        }
        label.append(" ");
        label.append(amount);
        return label.toString();
    }

    public PanelCard buildMainTopBoard() {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        // Template, items and background all use this one current book, fetched once at the start.
        MainTopBoardTemplateVo template = TopBoardTemplateManager.getInstance().getTemplate(book);
        // Entries come from the current book's top-board template after passing through
        // rotateEntryTypes; empty entry strings are skipped.
        List<String> entries = MainTopBoardViewV12.Companion.rotateEntryTypes(template.getEntries());
        ArrayList<StatItem> statItems = new ArrayList<>();
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                StatItem statItem = new StatItem(entry, book);
                statItems.add(statItem);
            }
        }
        // Fewer than three configured entries: use the default monthly items.
        if (statItems.size() < 3) {
            // The configured items are dropped entirely, not topped up: two valid entries still
            // end with exactly the three defaults, which are built without the book.
            statItems.clear();
            statItems.add(new StatItem("MonthlyExpense"));
            statItems.add(new StatItem("MonthlyIncome"));
            statItems.add(new StatItem("MonthlyBudget"));
        }
        // Reload runs only after the final list is fixed, so discarded configured items are never
        // loaded.
        for (StatItem statItem : statItems) {
            statItem.reload();
        }

        // The background does not depend on which items survived; the panel receives both
        // together.
        Drawable bgDrawable = MainTopBoardHelper.loadBackgroundSafely(BaseApplication.application, template.getBackgroundVo(), book,
                null);
        PanelCard topBoard = new PanelCard();
        topBoard.setStatItems(statItems);
        topBoard.setBgDrawable(bgDrawable);
        return topBoard;
    }

    /**
     * Icon and title are set first so the card still has them when fetching or parsing the wallet
     * JSON fails; such exceptions are logged and this default card is returned.
     */
    public WalletCard getWalletEntry() {
        WalletCard item = new WalletCard();
        item.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_wallet_v12));
        item.setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.finance_wallet_text));
        try {
            // Exceptions from the fetch end up in the catch below; JSON parse errors are handled
            // inside parseWalletEntry itself.
            String json = WidgetManager.getInstance().getWalletEntranceJsonStr("QBXLKB", false);
            return parseWalletEntry(item, json);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return item;
    }

    /**
     * Fills entry from the wallet JSON and returns the same object; an empty string returns it
     * untouched, and text that is not a JSON object leaves it unchanged after logging.
     */
    public final WalletCard parseWalletEntry(WalletCard entry, String json) {
        if (TextUtils.isEmpty(json)) {
            return entry;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing flags read as false through optBoolean, so the amount shows, bought is false
            // and the entry is locked.
            entry.setAmountVisible(!jsonObject.optBoolean("isMoneyHide"));
            boolean drawActivity = jsonObject.optBoolean("isAccountActive");
            entry.setBought(drawActivity);
            boolean doingActivity = jsonObject.optBoolean("doingActivity");
            entry.setLocked(!doingActivity);
            // getJSONObject throws when data is missing or is not an object; the flags above are
            // already set, the string fields keep their previous values, and the exception is
            // logged.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // Each optString yields an empty string for a missing key, so absent text fields are
            // set to empty text.
            String account = dataObject.optString("submatAll");
            entry.setSubmat(account);
            String totalIncome = dataObject.optString("profitAll");
            entry.setTotalProfit(totalIncome);
            String dailyIncome = dataObject.optString("dayprofitAll");
            entry.setDayProfit(dailyIncome);
            String activityUrl = dataObject.optString("activityURL");
            entry.setJumpUrl(activityUrl);
            String activityText = dataObject.optString("walletWords");
            entry.setTips(activityText);
            String activityTitle = dataObject.optString("walletDes");
            entry.setSubtitle(activityTitle);
            String openAccountUrl = dataObject.optString("openAccountUrl");
            entry.setDefaultUrl(openAccountUrl);
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return entry;
    }

    public TransFilterItem getWeekBoard() {
        // Unlike the month board, both save calls get 0 before the book's week bounds are read.
        AccountBookPeriodUtils.saveWeekBeginTime(1, 0L);
        AccountBookPeriodUtils.saveWeekEndTime(1, 0L);
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        long startTime = AccountBookPeriodUtils.getWeekBeginTime(book);
        long endTime = AccountBookPeriodUtils.getWeekEndTime(book);
        double incomeTotal = getIncomeTotal(startTime, endTime);
        double payTotal = getPayoutTotal(startTime, endTime);
        // The tip from location helper 2 replaces this date-range title when non-empty.
        CharSequence title = DateRangeUtils.formatDateRangeWithYear(startTime, endTime);
        Drawable icon = BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_week_v12);
        TransFilterItem item = new TransFilterItem();
        CharSequence location = TransTipHelper.INSTANCE.getLocationHelper(2).getBoardContentOrEmpty();
        if (!TextUtils.isEmpty(location)) {
            item.setChecked(true);
            item.setExtra(TransTipHelper.INSTANCE.getLocationHelper(2).getBoardUrlOrEmpty());
            title = location;
        }
        item.setDesc(BaseApplication.application.getString(R.string.mymoney_common_res_id_153));
        item.setTitle(title);
        item.setStartDate(MoneyFormatUtil.formatMoneySigned(incomeTotal));
        item.setEndDate(MoneyFormatUtil.formatMoneySigned(payTotal));
        item.setIcon(icon);
        return item;
    }

    /**
     * The year board reads the book's year bounds directly, with no save calls before them.
     */
    public TransFilterItem getYearBoard() {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        long startTime = AccountBookPeriodUtils.getYearBeginTime(book);
        long endTime = AccountBookPeriodUtils.getYearEndTime(book);
        double incomeTotal = getIncomeTotal(startTime, endTime);
        double payTotal = getPayoutTotal(startTime, endTime);
        // The default title is the start time formatted with the pattern yyyy年, the four-digit
        // year followed by 年; location helper 4 supplies the tip that can replace it.
        CharSequence title = DateUtil.formatDate2(new Date(startTime), "yyyy年");
        Drawable icon = BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_year_v12);
        TransFilterItem item = new TransFilterItem();
        CharSequence location = TransTipHelper.INSTANCE.getLocationHelper(4).getBoardContentOrEmpty();
        if (!TextUtils.isEmpty(location)) {
            item.setChecked(true);
            item.setExtra(TransTipHelper.INSTANCE.getLocationHelper(4).getBoardUrlOrEmpty());
            title = location;
        }
        item.setDesc(BaseApplication.application.getString(R.string.mymoney_common_res_id_155));
        item.setTitle(title);
        item.setStartDate(MoneyFormatUtil.formatMoneySigned(incomeTotal));
        item.setEndDate(MoneyFormatUtil.formatMoneySigned(payTotal));
        item.setIcon(icon);
        return item;
    }

    /**
     * The function entries share one pattern. Defaults come first, then the config: a non-empty
     * config key replaces the default key, while title, subtitle and tag are copied as they are (the
     * config holds no order). Exceptions are logged and the defaults are returned.
     */
    public FeatureMenuItem getActivityEntry() {
        FeatureMenuItem activityItem = new FeatureMenuItem();
        activityItem.setKey(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.activity_center));
        activityItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_activity_v12));
        try {
            // The center-activity config is the source here; a null function data keeps every
            // default.
            BottomBoardBean functionData = ConfigBottomLoadDataHelper.getCenterActivity().getFunctionData();
            if (functionData != null) {
                if (!TextUtils.isEmpty(functionData.getName())) {
                    activityItem.setKey(functionData.getName());
                }
                activityItem.setTitle(functionData.getTitle());
                activityItem.setSubtitle(functionData.getDescription());
                activityItem.setTag(functionData.getContent());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return activityItem;
    }

    /**
     * Unlike the config-based entries, the title has a string default and is replaced only by a
     * non-empty config title, the key is never overridden, and the config content goes into hint
     * rather than tag.
     */
    public FeatureMenuItem getBbsEntry() {
        FeatureMenuItem bbsItem = new FeatureMenuItem();
        bbsItem.setKey(BaseApplication.application.getString(R.string.mymoney_common_res_id_149));
        bbsItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_bbs_v12));
        bbsItem.setTitle(BaseApplication.application.getString(R.string.mymoney_common_res_id_151));
        try {
            BottomBoardBean functionData = BBSLoadDataHelper.loadBBSData();
            if (functionData != null) {
                // Subtitle and hint are copied even when null or empty, unlike the title.
                bbsItem.setSubtitle(functionData.getDescription());
                bbsItem.setHint(functionData.getContent());
                if (!TextUtils.isEmpty(functionData.getTitle())) {
                    bbsItem.setTitle(functionData.getTitle());
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return bbsItem;
    }

    /**
     * Follows the getActivityEntry pattern with the credit wallet config as source.
     */
    public FeatureMenuItem getCreditWalletEntry() {
        FeatureMenuItem creditWalletItem = new FeatureMenuItem();
        creditWalletItem.setKey(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_credit_wallet));
        creditWalletItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_credit_wallet_v12));
        try {
            BottomBoardBean functionData = ConfigBottomLoadDataHelper.getCreditWallet().getFunctionData();
            if (functionData != null) {
                if (!TextUtils.isEmpty(functionData.getName())) {
                    creditWalletItem.setKey(functionData.getName());
                }
                creditWalletItem.setTitle(functionData.getTitle());
                creditWalletItem.setSubtitle(functionData.getDescription());
                creditWalletItem.setTag(functionData.getContent());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return creditWalletItem;
    }

    /**
     * Same pattern, reading the credits center config.
     */
    public FeatureMenuItem getCreditsCenterEntry() {
        FeatureMenuItem ccItem = new FeatureMenuItem();
        ccItem.setKey(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_credits_center));
        ccItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_credits_center_v12));
        try {
            BottomBoardBean functionData = ConfigBottomLoadDataHelper.getCreditsCenter().getFunctionData();
            if (functionData != null) {
                if (!TextUtils.isEmpty(functionData.getName())) {
                    ccItem.setKey(functionData.getName());
                }
                ccItem.setTitle(functionData.getTitle());
                ccItem.setSubtitle(functionData.getDescription());
                ccItem.setTag(functionData.getContent());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return ccItem;
    }

    /**
     * Same pattern, reading the daily sign config.
     */
    public FeatureMenuItem getDailySignEntry() {
        FeatureMenuItem ccItem = new FeatureMenuItem();
        ccItem.setKey(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_daily_sign));
        ccItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_daily_sign_v12));
        try {
            BottomBoardBean functionData = ConfigBottomLoadDataHelper.getDailySign().getFunctionData();
            if (functionData != null) {
                if (!TextUtils.isEmpty(functionData.getName())) {
                    ccItem.setKey(functionData.getName());
                }
                ccItem.setTitle(functionData.getTitle());
                ccItem.setSubtitle(functionData.getDescription());
                ccItem.setTag(functionData.getContent());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return ccItem;
    }

    /**
     * Same pattern, reading the new user config.
     */
    public FeatureMenuItem getNewGuideEntry() {
        FeatureMenuItem ngItem = new FeatureMenuItem();
        ngItem.setKey(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.home_bottom_item_new_guide));
        ngItem.setIcon(BaseApplication.application.getResources().getDrawable(R.drawable.icon_bottom_board_new_guide_v12));
        try {
            BottomBoardBean functionData = ConfigBottomLoadDataHelper.getNewUser().getFunctionData();
            if (functionData != null) {
                if (!TextUtils.isEmpty(functionData.getName())) {
                    ngItem.setKey(functionData.getName());
                }
                ngItem.setTitle(functionData.getTitle());
                ngItem.setSubtitle(functionData.getDescription());
                ngItem.setTag(functionData.getContent());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "HomePageDataFetchController", e);
        }
        return ngItem;
    }
}
