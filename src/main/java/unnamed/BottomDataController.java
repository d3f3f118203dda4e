/*
 * Keeps the bottom board's item map in step with app events and hands finished background tasks
 * back to their owners. After registerEventReceiver puts BottomEventReceiver on EventBus, it maps
 * event names to update_info codes and dispatches "bottom_info_update". The controller registers
 * itself as a Dispatcher listener in its constructor and receives that action in onAction.
 * updateBottomInfo then resets, clears or drops entries in infoItems and dispatches a completed or
 * changed action. mainHandler routes finished BitmapTask lists, on the main thread, to each task's
 * controller. Every block here that touches infoItems locks infoLoader.
 */
package unnamed;

import com.beltezo.biz.main.bottomboard.actions.Action;
import com.beltezo.biz.main.bottomboard.actions.OnActionListener;
import com.beltezo.biz.main.bottomboard.dispatcher.Dispatcher;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 底部悬浮条数据管理器
 *
 */
public class BottomDataController implements OnActionListener {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * controller to other threads.
     */
    public static volatile BottomDataController instance;
    public Context context;

    public final ReferenceQueue<Object> referenceQueue;
    public final Map<WeakReference<Object>, BaseTask> weakRefs;
    /**
     * Board items keyed by name. The updates below pick entries by a substring of the key, such as
     * "finance" or "super_transaction".
     */
    public final HashMap<String, BottomBoardItem> infoItems;
    public final BottomBoardDispatcher infoLoader;
    /**
     * Static, bound to the main looper, and shared by all controllers. Only what == 8 is handled:
     * obj must be a List of BitmapTask, and each task goes to the dispatchRefresh of the
     * controller it names, so onComplete runs on the main thread. Other codes are ignored.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case 8:
                    @SuppressWarnings("unchecked")
                    List<BitmapTask> tasks = (List<BitmapTask>) inputMessage.obj;
                    for (int i = 0, n = tasks.size(); i < n; ++i) {
                        BitmapTask task = tasks.get(i);
                        task.controller.dispatchRefresh(task);
                    }
                    break;
            }
        }
    };
    public final BottomConfigManager configManager;
    public BottomEventReceiver eventReceiver = new BottomEventReceiver();

    public BottomDataController(Context context) {
        this.context = context;
        referenceQueue = new ReferenceQueue<>();
        weakRefs = new HashMap<>();
        infoItems = new HashMap<>();
        // The loader receives the same infoItems map and mainHandler, so the map the loader holds
        // is the one the updates below change.
        infoLoader = new BottomBoardDispatcher(this.context, new PriorityThreadPool(), infoItems, mainHandler);
        configManager = new BottomConfigManager(this.context);
        Dispatcher.getInstance().addListener(this);
    }

    /**
     * Builds the controller once, from the application context, so the static instance holds no
     * activity. Later calls return the same instance and ignore their context, but a null context
     * still throws.
     */
    public static BottomDataController getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null.");
        }
        if (instance == null) {
            synchronized (BottomDataController.class) {
                if (instance == null) {
                    instance = new BottomDataController(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reacts only to "bottom_info_update" actions. The "update_info" entry must be an Integer
     * code, which is unboxed into updateBottomInfo.
     */
    @Override
    public void onAction(Action event) {
        if (event.getType().equals("bottom_info_update")) {
            updateBottomInfo((Integer) event.getData().get("update_info"));
        }
    }

    /**
     * Applies one code to infoItems under the infoLoader lock. 0 resets status to 0 on non-finance
     * entries; 1 reloads templates and resets super_transaction entries; 2 nulls the first finance
     * entry's value; 3 resets every entry; 4 clears the map; 5 reloads templates and resets
     * non-finance entries. Codes 0, 2 and 5 dispatch "bottom_info_update_completed", and 1, 3 and
     * 4 dispatch "bottom_info_changed". Code 2 dispatches while still holding the lock; the others
     * dispatch after releasing it. Any other code, such as the 6 sent on main_bottom_board_init,
     * changes nothing and dispatches nothing.
     */
    public final void updateBottomInfo(int type) {
        LogHelper.logDebug("BottomDataController", "type:" + type);
        switch (type) {
            case 0://流水更新
                synchronized (infoLoader) {
                    Iterator<String> iterator = infoItems.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Substring match: a key such as "finance_wallet" is skipped. Any key
                        // without "finance" is reset when its status is not already 0.
                        if (!key.contains("finance")) {//其他悬浮窗，可重新刷新
                            BottomBoardItem bottomBoardItem = infoItems.get(key);
                            if (bottomBoardItem != null && bottomBoardItem.getStatus() != 0) {
                                bottomBoardItem.setStatus(0);
                            }
                        }
                    }
                }
                Dispatcher.getInstance().dispatch("bottom_info_update_completed");
                break;
            case 1://流水模板编辑
                // Templates are reloaded before the lock is taken, so the reload runs without
                // holding infoLoader.
                TransactionTemplateManager.getInstance(context).loadTemplates();//刷新模板缓存
                synchronized (infoLoader) {
                    Iterator<String> iterator = infoItems.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.contains("super_transaction")) {//超级记账
                            BottomBoardItem bottomBoardItem = infoItems.get(key);
                            if (bottomBoardItem != null) {
                                bottomBoardItem.setStatus(0);
                            }
                        }
                    }
                }
                Dispatcher.getInstance().dispatch("bottom_info_changed");
                break;
            case 2://有钱相关
                synchronized (infoLoader) {
                    // Only the value is set to null, so the key stays in the map. The loop stops
                    // at the first key containing "finance" and leaves any later matches
                    // untouched.
                    for (Map.Entry<String, BottomBoardItem> entry : infoItems.entrySet()) {
                        if (entry.getKey().contains("finance")) {//有钱悬浮窗
                            entry.setValue(null);//清理旧数据
                            break;
                        }
                    }
                    Dispatcher.getInstance().dispatch("bottom_info_update_completed");
                }
                break;
            case 3:
                synchronized (infoLoader) {
                    Iterator<String> iterator = infoItems.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!key.contains("finance")) {//其他悬浮窗，可重新刷新
                            BottomBoardItem bottomBoardItem = infoItems.get(key);
                            if (bottomBoardItem != null && bottomBoardItem.getStatus() != 0) {
                                bottomBoardItem.setStatus(0);
                            }
                        }
                        //所有悬浮窗，包括有钱数据
                        BottomBoardItem bottomBoardItem = infoItems.get(key);
                        if (bottomBoardItem != null && bottomBoardItem.getStatus() != 0) {
                            bottomBoardItem.setStatus(0);
                        }
                    }
                }
                Dispatcher.getInstance().dispatch("bottom_info_changed");
                break;
            case 4:
                synchronized (infoLoader) {
                    // Removes keys as well as values, unlike the other codes, which keep every
                    // key.
                    infoItems.clear();
                }
                Dispatcher.getInstance().dispatch("bottom_info_changed");
                break;
            case 5:
                TransactionTemplateManager.getInstance(context).loadTemplates();//刷新模板缓存
                synchronized (infoLoader) {
                    Iterator<String> iterator = infoItems.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!key.contains("finance")) {//刷新非有钱数据
                            BottomBoardItem bottomBoardItem = infoItems.get(key);
                            if (bottomBoardItem != null && bottomBoardItem.getStatus() != 0) {
                                bottomBoardItem.setStatus(0);
                            }
                        }
                    }
                }
                Dispatcher.getInstance().dispatch("bottom_info_update_completed");
                break;
        }
    }

    /**
     * 分发任务完成结果
     */
    public void dispatchRefresh(BitmapTask task) {
        // Reached from mainHandler on the main thread. A task with no baseTask is dropped;
        // otherwise its result goes to onComplete.
        BaseTask infoItem = task.baseTask;
        if (infoItem != null) {
            infoItem.onComplete(task.result);
        }
    }

    public BottomConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * The constructor does not register the receiver, so none of the events below reach
     * updateBottomInfo until this is called.
     */
    public void registerEventReceiver() {
        EventBus.register(eventReceiver);
    }

    /**
     * Transaction, account, category, corporation, budget and exchange-rate changes give code 0,
     * and a template edit gives 1. Template add or delete, board config, suite, sync, restore and
     * default-currency changes give 3. Login, switch and logout give 4. Week-start and device-time
     * changes give 5, the two wallet events give 2, and board init gives 6.
     */
    public static class BottomEventReceiver implements GroupedEventReceiver {

        @Override
        public void onReceive2(String eventName, Bundle bundle) {
            if (eventName.equals("addTransaction") || eventName.equals("updateTransaction")
                    || eventName.equals("deleteTransaction") || eventName.equals("updateAccount")
                    || eventName.equals("updateCategory") || eventName.equals("updateCorporation")
                    || eventName.equals("updateBudgetItem") || eventName.equals("updateExchangeRate")) {
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 0);
            } else if (eventName.equals("editTransactionListTemplate")) {
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 1);
            } else if (eventName.equals("addTransactionListTemplate")
                    || eventName.equals("deleteTransactionListTemplate")
                    || eventName.equals("home_bottom_board_config")

                    || eventName.equals("deleteSuite")
                    || eventName.equals("suiteChange") || eventName.equals("addSuite")
                    || eventName.equals("syncFinish")
                    || eventName.equals("restoreOriginalData")
                    || eventName.equals("restoreData")
                    || eventName.equals("updateDefaultCurrency")) {
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 3);
            } else if (eventName.equals("loginMymoneyAccountSuccess")
                    || eventName.equals("switchMymoneyAccount")
                    || eventName.equals("logoutMymoneyAccount")) {
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 4);
            } else if (eventName.equals("monthWeekStartChange")) {  //月首日变更
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 5);
            } else if ("finance.wallet.visible.status".equals(eventName)
                    || "finance.wallet.money.entry.data.update".equals(eventName)) {//资金可见性切换或数据更新，刷新有钱栏目数据
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 2);
            } else if (eventName.equals("ssj.system.time.changed")) {
                //设备时间修改，刷新非有钱栏目数据
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 5);
            } else if (eventName.equals("main_bottom_board_init")) {
                //底部面板初始化
                Dispatcher.getInstance().dispatch("bottom_info_update", "update_info", 6);
            }
        }

        /**
         * Event names this receiver declares; onReceive2 has a branch for each of them.
         */
        @Override
        public String[] getSupportedKeys() {
            return new String[]{
                    "addTransaction", "updateTransaction", "deleteTransaction",//流水
                    "updateAccount", "updateCategory", "updateCorporation",
                    "updateBudgetItem", "updateExchangeRate",
                    "editTransactionListTemplate", "addTransactionListTemplate", "deleteTransactionListTemplate",
                    "home_bottom_board_config",//设置

                    "deleteSuite", "suiteChange", "addSuite",
                    "syncFinish", "restoreOriginalData", "restoreData",//账本

                    "loginMymoneyAccountSuccess", "switchMymoneyAccount", "logoutMymoneyAccount",//账户

                    "monthWeekStartChange",//月首日变更
                    "updateDefaultCurrency",//默认币种设置

                    "finance.wallet.money.entry.data.update", "finance.wallet.visible.status",//有钱
                    "ssj.system.time.changed",//设备时间修改
                    "main_bottom_board_init",//底部面板初始化

            };
        }

        /**
         * The group is read from AccountBookManager on each call.
         */
        @Override
        public String getGroup() {
            return AccountBookManager.getInstance().getGroup();
        }
    }
}
