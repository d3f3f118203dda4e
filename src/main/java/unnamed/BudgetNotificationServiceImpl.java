/*
 * Raises budget warnings when the value from a budget's getPaidAmount falls to 10% of its amount
 * or below. There are two entry points. onCategoryChanged checks the budgets of one changed
 * category's top-level category. onItemSelected scans every budget and may merge several warnings
 * into one summary message. Both ask needsNotificationThisMonth, which reads recordStore, so a
 * budget already recorded as notified within the current account book period is passed over. Both
 * send through sendMessage, which stores the message and then posts a system notification, and
 * they call saveNotifyRecord only after sendMessage reports success.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.Message;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 默认推送金额不足 10% 的预算，判断条件为 ${要发送提醒的预算余额} <= ${要发送提醒的预算额度} * 10%
 */
public class BudgetNotificationServiceImpl extends DataManagerBridge implements CategoryCallback {
    /**
     * Supplies the candidate budgets for both entry points, by period for one category or by flag
     * for the full scan.
     */
    public BudgetDao budgetService;
    /**
     * Stores each message before any system notification is shown; the id it returns decides
     * whether the send counts as successful.
     */
    public MessageDao3 messageService;

    //用于判断一个预算是否已经对其发送过提醒的一个辅助类
    public ItemStore recordStore;

    /**
     * All three collaborators are looked up once from serviceContext, and every later call reuses
     * them.
     */
    public BudgetNotificationServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        recordStore = TransDaoFactory.getInstance(serviceContext.getOpenOptions()).getItemStore();
        messageService = BookServiceHolder.forBook(serviceContext).getMessageService();
        budgetService = ServiceRegistry.getInstance(serviceContext).getCategoryBudgetService();
    }

    /**
     * 分类变化后，检查其一级分类的预算并在需要时发出通知
     *
     * @param categoryVo 发生变化的分类
     */
    @Override
    public void onCategoryChanged(CategoryVo categoryVo, String targetActivityExtraKey, String startedByNotificationExtraKey, String tag) {
        if (categoryVo == null || categoryVo.getType() != 0) {
            // 分类为空或者类型不为 0，不处理
            return;
        }

        // Budgets are looked up on the top-level category, so a change to a subcategory is checked
        // against its top-level parent's budgets; a category id of 0 counts as missing.
        CategoryVo firstLevelCategory = findTopLevelCategory(categoryVo);
        if (firstLevelCategory == null || firstLevelCategory.getCategoryId() == 0) {
            LogHelper.info("", "book", "NotificationServiceImpl", "sendBudgetNotificationIfNeeded, first level category vo is null");
            return;
        }

        // A null list ends the call, while an empty list just runs the loop zero times.
        List<RecurringTransaction> budgets = budgetService.queryByPeriod(2, firstLevelCategory.getCategoryId());
        if (budgets == null) {
            LogHelper.debug("NotificationServiceImpl", "sendBudgetNotificationIfNeeded, no budget for category: " + firstLevelCategory.getName());
            return;
        }

        // The loop returns as soon as a budget was already notified this period, and breaks after
        // the first warning it sends, so one call sends at most one message.
        for (RecurringTransaction budget : budgets) {
            ItemTiming item = recordStore.findItem(budget.getCategory().getCategoryId(), 1);
            // 只有没发送过通知，或者发送通知的时间不在当前账本周期内的情况，才发送提醒通知
            if (!needsNotificationThisMonth(item)) {
                LogHelper.debug("NotificationServiceImpl", "sendBudgetNotificationIfNeeded, no need to send budget warning again for current month");
                return;
            }

            // Example: amount 1000 and paid amount 80 give 80 <= 100, so a warning is sent, while
            // paid amount 150 does not qualify. Unlike the full scan, an amount of 0 or less is
            // not excluded here, so amount 0 with paid amount 0 also triggers.
            double budgetAmount = budget.getAmount();
            double budgetBalance = budget.getPaidAmount();

            // 余额不足预算的 10%
            if (budgetBalance <= 0.1 * budgetAmount) {
                LogHelper.debug("NotificationServiceImpl", "sendBudgetNotificationIfNeeded, firstBudgetBalance: " + budgetBalance
                        + ", firstBudgetAmount: " + budgetAmount
                        + ", category name: " + firstLevelCategory.getName());
                sendBudgetNotification(firstLevelCategory.getName(), budgetBalance, item, budget, targetActivityExtraKey, startedByNotificationExtraKey, tag);
                break;
            }
        }
    }

    /**
     * 全局扫描预算数据，并且决定是否需要推送
     */
    @Override
    public void onItemSelected(String targetActivityExtraKey, String startedByNotificationExtraKey, String tag) {
        // The returned list is iterated directly, so a null result would throw here.
        List<RecurringTransaction> budgets = budgetService.queryByFlag(2, false);
        // Kept in step with categoryNames: a budget is added exactly when its name is appended, so
        // one entry means one name.
        LinkedList<RecurringTransaction> exceededBudgets = new LinkedList<RecurringTransaction>();

        // 用户分类名称列表，例如：交通费，服装费，娱乐费
        StringBuilder categoryNames = new StringBuilder();

        for (RecurringTransaction budget : budgets) {
            ItemTiming item = recordStore.findItem(budget.getCategory().getCategoryId(), 1);
            // Budgets with fid 0 and budgets already notified in the current period are left out
            // of both lists.
            if (budget.getFid() == 0 || !needsNotificationThisMonth(item)) {
                LogHelper.debug("NotificationServiceImpl", "scanAllBudgets, skip: " + budget.getCategory().getName());
                continue;
            }

            double budgetAmount = budget.getAmount();
            double budgetBalance = budget.getPaidAmount();

            // 余额不足预算的 10%
            if ((budgetAmount > 0) && (budgetBalance <= budgetAmount * 0.1)) {
                // A budget whose top-level category resolves to null is dropped from both the name
                // list and the send list.
                CategoryVo firstLevelCategory = findTopLevelCategory(budget.getCategory());
                if (firstLevelCategory != null) {
                    if (categoryNames.length() > 0) {
                        categoryNames.append("，");
                    }
                    categoryNames.append(firstLevelCategory.getName());

                    exceededBudgets.add(budget);
                }
            }
        }
        LogHelper.debug("NotificationServiceImpl", "scanAllBudgets, found " + exceededBudgets.size() + " budgets");

        // With exactly one match, the detailed single-budget message is sent, titled with the
        // budget's own category name rather than the collected top-level name. Because both lists
        // grow together, the else branch means two or more matches, and those are merged into one
        // summary.
        if (exceededBudgets.size() == 1) {
            RecurringTransaction budget = exceededBudgets.getFirst();
            ItemTiming item = recordStore.findItem(budget.getCategory().getCategoryId(), 1);
            sendBudgetNotification(budget.getCategory().getName(), budget.getPaidAmount(), item, budget,
                    targetActivityExtraKey, startedByNotificationExtraKey, tag);
        } else if (categoryNames.length() > 0) {
            // The text becomes the prefix resource, then the names joined by full-width commas,
            // then the fixed 10% suffix.
            categoryNames.insert(0, BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_2));
            categoryNames.append("的预算余额低于预算的")
                    .append(10)
                    .append(BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_6));

            Map<String, String> params = new HashMap<String, String>(1);
            // The summary carries only this key, whereas the single-budget path also passes the
            // category name and memo.
            params.put("targetBudgetActivity", "1");
            String description = generateJsonString(params);
            boolean sentSuccessfully = sendMessage(categoryNames.toString(), description, targetActivityExtraKey, startedByNotificationExtraKey, tag);
            // Records are written only after the message was stored, so a failed send leaves every
            // budget eligible on the next scan.
            if (sentSuccessfully) {
                try {
                    // closeDatabase runs before the record writes and compactDatabase after them.
                    // optimizeDatabase runs in finally even when a write throws, and any exception
                    // is only logged.
                    closeDatabase();

                    for (final RecurringTransaction budget : exceededBudgets) {
                        // The record is fetched again here rather than reused from the scan loop.
                        ItemTiming item = recordStore.findItem(budget.getCategory().getCategoryId(), 1);
                        saveNotifyRecord(item, budget);
                    }
                    compactDatabase();
                } catch (Exception e) {
                    LogHelper.error("", "book", "NotificationServiceImpl", e);
                } finally {
                    optimizeDatabase();
                }
            }
        }
    }

    /**
     * Builds the prefix plus title. A negative value is followed by res_id_3 and its negation,
     * e.g. -25 is formatted as 25; otherwise res_id_4 and the value itself follow.
     */
    public final void sendBudgetNotification(String title, double budgetBalance, ItemTiming item, RecurringTransaction budget, String targetActivityExtraKey, String startedByNotificationExtraKey, String tag) {
        StringBuilder contentStringBuilder = new StringBuilder();
        contentStringBuilder.append(BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_2)).append(title);
        if (budgetBalance < 0) {
            contentStringBuilder.append(BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_3)).append(MoneyFormatUtil.formatCurrency(-budgetBalance, null));
        } else {
            contentStringBuilder.append(BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_4)).append(MoneyFormatUtil.formatCurrency(budgetBalance, null));
        }
        contentStringBuilder.append("。");

        // A null memo is dropped by generateJsonString, since null values are skipped.
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("targetBudgetActivity", "2");
        params.put("firstLevelCategoryName", title);
        params.put("firstLevelCategoryBudgetSourceKey", budget.getMemo());
        String description = generateJsonString(params);

        String content = contentStringBuilder.toString();
        // Only a successful send writes the notify record, so a failed one is retried on the next
        // check.
        boolean sentSuccessfully = sendMessage(content, description, targetActivityExtraKey, startedByNotificationExtraKey, tag);
        if (sentSuccessfully) {
            saveNotifyRecord(item, budget);
        }
    }

    /**
     * With no existing record, a new one is created for the budget's category with type 1, the
     * same type passed to findItem. It is marked notified, stamped with the current time and
     * saved.
     */
    public final void saveNotifyRecord(ItemTiming item, RecurringTransaction budget) {
        // 预算提醒已通知，通知日期设置为当天
        if (item == null) {
            item = new ItemTiming();
            item.setCategoryId(budget.getCategory().getCategoryId());
            item.setType(1);
            item.setNotified(true);
            item.setNotifyTime(System.currentTimeMillis());
            recordStore.saveItem(item);
        } else {
            item.setNotifyTime(System.currentTimeMillis());
            recordStore.removeItem(item);
        }
    }

    /**
     * Walks up parents until the current node's parent has no parent of its own, and returns the
     * node just below the root. For R > A > B, starting at B moves to A because A has parent R,
     * then stops because R has no parent, returning A. A category without a parent returns itself,
     * and null returns null.
     */
    public final CategoryVo findTopLevelCategory(CategoryVo child) {
        CategoryVo root = child;
        while (root != null) {
            CategoryVo parent = root.getParentCategory();
            if (parent == null || parent.getParentCategory() == null) {
                break;
            }

            root = parent;
        }

        return root;
    }

    /**
     * True when no record exists or its notify time lies outside the inclusive bounds of
     * accountBook's current period; a time from an earlier period is before getPeriodStart and
     * allows a new warning.
     */
    public final boolean needsNotificationThisMonth(ItemTiming item) {
        return (item == null
                || item.getNotifyTime() < AccountBookPeriodUtils.getPeriodStart(accountBook)
                || item.getNotifyTime() > AccountBookPeriodUtils.getPeriodEnd(accountBook));
    }

    /**
     * Stores the message first. Only an id other than -1 counts as sent and triggers the system
     * notification, and the returned flag tells callers whether to write notify records.
     */
    public final boolean sendMessage(String content, String description, String targetActivityExtraKey, String startedByNotificationExtraKey, String tag) {
        Message message = new Message();
        message.setContent(content);
        message.setCreatedTime(System.currentTimeMillis());
        message.setRead(0);
        message.setLevel(0);
        message.setTitle(BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_1));
        message.setType(113);
        if (!TextUtils.isEmpty(description)) {
            try {
                // A description that is not valid JSON is logged, and the message is still stored
                // without extra params.
                message.setExtraParams(new JSONObject(description));
            } catch (JSONException e) {
                LogHelper.error("", "book", "NotificationServiceImpl", e);
            }
        }
        message.setScope(3);
        long messageId = messageService.saveMessageWithTag(message, tag);
        LogHelper.debug("NotificationServiceImpl", "sendBudgetNotificationIfNeeded, message id: " + messageId);
        boolean showed = messageId != -1;
        if (showed) {
            Application context = BaseApplication.application;
            // The stored id is set so the message passed as an intent extra refers to the saved
            // row.
            message.setId(messageId);
            Intent intent = ActivityNavHelper.buildMessageCenterIntent(context);
            // A distinct action per call keeps Intent.filterEquals from matching an earlier
            // PendingIntent, so each notification carries its own message extra.
            intent.setAction(System.currentTimeMillis() + "");
            intent.putExtra(targetActivityExtraKey, message);
            intent.putExtra(startedByNotificationExtraKey, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntentFactory.createActivity(context, 0, intent, 0);
            NotificationHelper.notifySimple(context, 2, "main",
                    BaseApplication.application.getString(R.string.NotificationServiceImpl_res_id_1), content, pendingIntent);
        }
        return showed;
    }

    /**
     * Returns null for a null or empty map, which sendMessage treats as no extras. Entries with
     * null values are skipped. Values are escaped with JSONObject.quote, keys are written as is,
     * and pairs follow HashMap iteration order, e.g. {"targetBudgetActivity": "1"}.
     */
    public final String generateJsonString(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return null;
        }

        StringBuilder jsonStringBuilder = new StringBuilder();
        jsonStringBuilder.append("{");
        boolean first = true;
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                if (!first) {
                    jsonStringBuilder.append(", ");
                }
                // 值会被转义，避免分类名称中的引号破坏 JSON 结构
                jsonStringBuilder.append("\"")
                        .append(key).append("\": ")
                        .append(JSONObject.quote(String.valueOf(value)));
                first = false;
            }
        }
        jsonStringBuilder.append("}");
        LogHelper.debug("NotificationServiceImpl", "generateJsonString, " + jsonStringBuilder.toString());
        return jsonStringBuilder.toString();
    }
}
