/*
 * Turns a saved board configuration into the list of entries to show. loadBottomBoard parses the
 * list for a key and drops entries of unknown types. It then runs each type's filter only when
 * that type is present, and finally calls ensureDefaultTimeSpan, which may insert and save one
 * extra time span. The filters change the list in place through its iterator. They re-link
 * super-transaction entries to existing templates and remove time spans, finance items and
 * functions that the creators or the remote config do not support.
 */
package com.beltezo.biz.main.bottomboard.stores;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardInfo;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardParse;
import com.beltezo.biz.main.bottomboard.factory.FinanceCreator;
import com.beltezo.biz.main.bottomboard.factory.FunctionCreator;
import com.beltezo.biz.main.bottomboard.factory.LoaderCreator;
import com.beltezo.biz.main.bottomboard.factory.TimeTransCreator;
import com.beltezo.biz.main.function.ConfigBottomLoadDataHelper;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import unnamed.AccountBookPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description：工具类，主要是对各种标签的逻辑进行处理
 */
public class BottomBoardStoreHelper {

    /**
     * 超级交易标签过滤
     */
    public static void filterSuperTransactions(List<BottomBoardInfo> dbList) {
        // Templates are reloaded before they are read so matching uses the current set. If
        // getTemplates() returns null, no super-transaction entry is checked or removed.
        LoaderCreator loaderCreator = LoaderCreator.getInstance(BaseApplication.context);
        loaderCreator.reloadTemplates();
        List<TransactionListTemplateVo> superTrans = loaderCreator.getTemplates();
        if (superTrans != null) {
            Iterator<BottomBoardInfo> iterator = dbList.iterator();
            while (iterator.hasNext()) {
                BottomBoardInfo info = iterator.next();

                if ("super_transaction".equals(info.getType())) {
                    boolean isExistTemplate = false;

                    if (TextUtils.isEmpty(info.getCreateTime())) {
                        // An empty create time becomes "-1" so the Long.valueOf calls below do not
                        // throw; such an entry matches only a template whose create time is -1.
                        info.setCreateTime("-1");
                    }

                    for (TransactionListTemplateVo item : superTrans) {
                        Long currentId = Long.valueOf(info.getId());
                        long currentCreateTime = Long.valueOf(info.getCreateTime());

                        // The first pass needs both the id and the create time to match; on a
                        // match only the name is refreshed.
                        if (item.getId() == currentId && currentCreateTime == item.getCreateTime()) {
                            info.setCreateTime(String.valueOf(item.getCreateTime()));
                            info.setName(item.getName());
                            isExistTemplate = true;
                            break;
                        }
                    }

                    // The second pass matches on create time alone and re-points the entry to that
                    // template's id. For example, an entry with id 5 and create time 1000 becomes
                    // id 9, with that template's name, when template 9 has create time 1000.
                    if (!isExistTemplate) {
                        long createTime = Long.valueOf(info.getCreateTime());
                        for (TransactionListTemplateVo item : superTrans) {
                            if (createTime == item.getCreateTime()) {
                                info.setId(String.valueOf(item.getId()));
                                info.setCreateTime(String.valueOf(item.getCreateTime()));
                                info.setName(item.getName());
                                isExistTemplate = true;
                                break;
                            }
                        }
                    }

                    if (!isExistTemplate) {
                        // An entry that matches no template in either pass is dropped.
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 时间段标签过滤
     */
    public static void filterTimeSpans(List<BottomBoardInfo> dbList) {
        if (dbList != null && !dbList.isEmpty()) {
            Iterator<BottomBoardInfo> iterator = dbList.iterator();
            while (iterator.hasNext()) {
                BottomBoardInfo info = iterator.next();

                if ("time_span".equals(info.getType())) {
                    // A time span stays only if TimeTransCreator supports its id.
                    if (!TimeTransCreator.getInstance().isSupported(info.getId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 理财板块内容过滤
     */
    public static void removeUnsupportedFinance(List<BottomBoardInfo> dbList) {
        if (dbList != null && !dbList.isEmpty()) {
            Iterator<BottomBoardInfo> iterator = dbList.iterator();
            while (iterator.hasNext()) {
                BottomBoardInfo info = iterator.next();

                if ("finance".equals(info.getType())) {
                    if (!FinanceCreator.getInstance().isSupported(info.getId())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 常用功能内容过滤
     */
    public static void removeUnsupportedFunctions(List<BottomBoardInfo> dbList) {
        if (dbList != null && !dbList.isEmpty()) {
            Iterator<BottomBoardInfo> iterator = dbList.iterator();
            while (iterator.hasNext()) {
                BottomBoardInfo info = iterator.next();

                if ("function".equals(info.getType())) {
                    if (!FunctionCreator.getInstance().isSupported(info.getId())) {
                        iterator.remove();
                        // The continue stops the config checks below from calling remove() again
                        // on an element already removed, which the iterator would reject with
                        // IllegalStateException. The ids checked below are all different, so at
                        // most one of those checks removes an element.
                        continue;
                    }

                    //过滤活动中心
                    if ("3".equals(info.getId()) && !ConfigBottomLoadDataHelper.getCenterActivity().enable()) {
                        iterator.remove();
                    }

                    //过滤每日签到
                    if ("4".equals(info.getId()) && !ConfigBottomLoadDataHelper.getDailySign().enable()) {
                        iterator.remove();
                    }

                    //过滤积分商城
                    if ("6".equals(info.getId()) && !ConfigBottomLoadDataHelper.getCreditsCenter().enable()) {
                        iterator.remove();
                    }

                    //过滤信用钱包
                    if ("7".equals(info.getId()) && !ConfigBottomLoadDataHelper.getCreditWallet().enable()) {
                        iterator.remove();
                    }

                    //过滤新手特权
                    if ("5".equals(info.getId()) && !ConfigBottomLoadDataHelper.getNewUser().enable()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The preference flag is set before the list is examined, so this runs at most once even when
     * no layout matches. It matches exactly two layouts: time spans 0, 1, 2 followed by function
     * 0, or the same followed by function 3. For these it inserts time span 3 at index 3, so a
     * four-entry list becomes time 0, 1, 2, 3, then function 0, and saves it. Exceptions are
     * logged and swallowed.
     */
    public static void ensureDefaultTimeSpan(List<BottomBoardInfo> dbList) {
        try {
            if (!AccountBookPreferences.getDefault().isBottomBoardTimeSpanAdded()) {
                AccountBookPreferences.getDefault().setBottomBoardTimeSpanAdded();
                boolean exchange = false;

                if (dbList.size() == 4 &&
                        TextUtils.equals("time_span", dbList.get(0).getType()) && TextUtils.equals("0", dbList.get(0).getId()) &&
                        TextUtils.equals("time_span", dbList.get(1).getType()) && TextUtils.equals("1", dbList.get(1).getId()) &&
                        TextUtils.equals("time_span", dbList.get(2).getType()) && TextUtils.equals("2", dbList.get(2).getId()) &&
                        TextUtils.equals("function", dbList.get(3).getType()) && TextUtils.equals("0", dbList.get(3).getId())) {
                    exchange = true;
                }

                if (!exchange &&
                        dbList.size() == 5 &&
                        TextUtils.equals("time_span", dbList.get(0).getType()) && TextUtils.equals("0", dbList.get(0).getId()) &&
                        TextUtils.equals("time_span", dbList.get(1).getType()) && TextUtils.equals("1", dbList.get(1).getId()) &&
                        TextUtils.equals("time_span", dbList.get(2).getType()) && TextUtils.equals("2", dbList.get(2).getId()) &&
                        TextUtils.equals("function", dbList.get(3).getType()) && TextUtils.equals("0", dbList.get(3).getId()) &&
                        TextUtils.equals("function", dbList.get(4).getType()) && TextUtils.equals("3", dbList.get(4).getId())) {
                    exchange = true;
                }

                if (exchange) {
                    BottomBoardInfo infoTimeSpan2 = new BottomBoardInfo();
                    infoTimeSpan2.setType("time_span");
                    infoTimeSpan2.setId("3");
                    //list中3号位置为时间段
                    dbList.add(3, infoTimeSpan2);
                    // Saving makes later parses of the board include the inserted time span.
                    BottomBoardParse.saveBottomBoard(dbList);
                }
            }
        } catch (Exception e) {
            TLog.error("", "MyMoney", "BottomBoardStoreHelper", e);
        }
    }

    /**
     * "function" and "board_ad" both set isFunction, but removeUnsupportedFunctions only filters
     * "function" entries, so "board_ad" entries are always kept.
     */
    public static List<BottomBoardInfo> loadBottomBoard(String key) {
        List<BottomBoardInfo> dbList = BottomBoardParse.parseBottomBoard(key);
        List<BottomBoardInfo> temList = new ArrayList<>();
        boolean isSuper = false, isTime = false, isFinance = false, isFunction = false;
        for (BottomBoardInfo info : dbList) {
            if ("super_transaction".equals(info.getType())) {
                isSuper = true;
            } else if ("time_span".equals(info.getType())) {
                isTime = true;
            } else if ("finance".equals(info.getType())) {
                isFinance = true;
            } else if ("function".equals(info.getType()) || "board_ad".equals(info.getType())) {
                isFunction = true;
            } else {
                temList.add(info);
            }
        }

        // Unknown entries are collected first and removed afterwards, because removing from dbList
        // inside the for-each loop would throw ConcurrentModificationException.
        dbList.removeAll(temList);

        if (isSuper) {
            //处理超级交易
            filterSuperTransactions(dbList);
        }

        if (isTime) {
            //处理时间段
            filterTimeSpans(dbList);
        }

        if (isFinance) {
            //移除不支持的理财内容
            removeUnsupportedFinance(dbList);
        }

        if (isFunction) {
            //处理常用功能板块
            removeUnsupportedFunctions(dbList);
        }

        ensureDefaultTimeSpan(dbList);

        return dbList;
    }
}
