package com.beltezo.provider;

import android.content.Context;

import com.beltezo.base.provider.TransProvider;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountBookConfig;
import unnamed.AccountBookManager;
import unnamed.BasicDataDatabaseSource;
import unnamed.BasicDataManager;
import unnamed.IconResources;
import unnamed.NamedRecord;
import unnamed.PerformanceStats;
import unnamed.PriceBar;
import unnamed.RecentRecordList;
import unnamed.UserRecordService;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.ToastUtils;
import unnamed.TransactionItem;

/**
 * 记账模块服务（路由 /TransModule/trans_provider）。
 * 基金与股票行情交给 InvestmentRemoteServiceImpl（行情缓存），分享预览的流水行由分享页的行
 * （RecentRecordList.TransactionItem）生成；成员交给成员页的改名与账本的默认支出设置；预算没有实现可转交，返回空结果。
 */
public class TransProviderImpl implements TransProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /** 投资账本：账本的商店 id 是 12437，或本地账本的 accountBookStoreID 配置是 12437。 */
    @Override
    public boolean isInvestmentAccount(AccountBookVo book) {
        if (book == null) {
            return false;
        }
        if ("12437".equals(book.getStoreID())) {
            return true;
        }
        if (book.isCloudBook()) {
            return false;
        }
        try {
            return "12437".equals(ServiceRegistry.getInstance(book).getPreferenceService().getValue("accountBookStoreID"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isInvestmentBook() {
        return isInvestmentAccount(AccountBookManager.getInstance().getCurrentBook());
    }

    @Override
    public void toastRouterFail() {
        ToastUtils.show("投资账本暂不支持该功能");
    }

    @Override
    public void gotoAccountPage(Context context) {
        MRouter.get().build("/account/v12_account").navigation(context);
    }

    @Override
    public int getIconIndexByName(String iconName) {
        return IconResources.getIconResId(iconName);
    }

    /** 登录过的账号记入全局库的用户表（已有则不再添加）。 */
    @Override
    public void addLoginAccount(String accountId) {
        UserRecordService users = ServiceManager.getInstance().getUserService();
        if (users.createRequest(accountId) == null) {
            users.wrapRequest(new NamedRecord(accountId));
        }
    }

    /** A member of that name (added when the book has none) becomes the default payout member. */
    @Override
    public void addMemberAndSetDefaultMember(String memberName) {
        updateMemberAndSetDefaultMember(memberName, memberName);
    }

    /**
     * The member pages' rename: the old member takes the new name (a member of the new name is kept, one is added
     * when the book has neither); it becomes the default payout member, the other payout defaults kept.
     */
    @Override
    public void updateMemberAndSetDefaultMember(String oldMemberNameId, String newMemberNameId) {
        long memberId = new BasicDataManager(new BasicDataDatabaseSource(context)).renameProject(oldMemberNameId, newMemberNameId).blockingFirst();
        AccountBookConfig preferences = ServiceRegistry.getDefault().getPreferenceService();
        preferences.saveDefaultPayout(preferences.getDefaultPayoutCategory().getId(), preferences.getDefaultPayoutAccount().getId(),
                preferences.getDefaultPayoutProject().getId(), preferences.getDefaultPayoutCorporation().getId(), memberId,
                preferences.isDefaultPayoutRecentUsed());
    }

    @Override
    public int generateBudget(int period, int firstWeekDay, int hasRolloverBook, double total, HashMap<String, Double> cardMap) {
        return -1;
    }

    @Override
    public HashMap<String, List<PerformanceStats>> fetchQuotesForFunds(List fundCodeList) {
        return InvestmentRemoteServiceImpl.getInstance().fetchQuotesForFunds(fundCodeList);
    }

    @Override
    public HashMap<String, List<PriceBar>> fetchQuotesForStocks(List stockCodeList) {
        return InvestmentRemoteServiceImpl.getInstance().fetchQuotesForStocks(stockCodeList);
    }

    @Override
    public List<TransactionItem> getShowTransDataList(Context mContext, String url, long[] accBookVo) {
        List<TransactionItem> items = new ArrayList<>();
        for (TransactionVo trans : ServiceRegistry.getDefault().getTransactionService().queryTransactionsByIdArray(accBookVo)) {
            RecentRecordList.TransactionItem row = new RecentRecordList.TransactionItem(trans);
            TransactionItem item = new TransactionItem();
            item.icon = row.getIcon(mContext);
            item.title = row.getLabel();
            item.subtitle = row.getStyledText(mContext);
            item.amount = row.getDetail();
            items.add(item);
        }
        return items;
    }
}
