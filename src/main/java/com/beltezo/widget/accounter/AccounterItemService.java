/*
 * Loads the members of the current account book and pushes them to a MemberCallback. setCallback
 * is the entry point. It first notifies a two-item default list, then a cached list, and, when
 * online, logged in and the book has a bound account, a list loaded over the network. Cached and
 * network results go through setMemberInfo, which stores the quotas, marks and sorts the current
 * user, and decides ownership. refreshMembers then reports the full count, trims the list to one
 * row, picks a display mode and notifies. The column count is fixed at construction and, like
 * ownership, decides how much is trimmed.
 */
package com.beltezo.widget.accounter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.SocketCloseException;
import com.beltezo.model.AccountBookVo;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

import unnamed.AccountBookInviteHelper;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AccountInfoPrefs;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.ScreenUtils;
import unnamed.BookMemberInfo;
import unnamed.LogHelper;
import unnamed.MemberListResult;
import unnamed.NetworkUtils2;
import unnamed.EventBus;
import unnamed.ShareInfoStore;
import unnamed.StringUtil;
import unnamed.ToastUtils;

/**
 * 加载并维护账本成员列表，通过回调通知界面
 */
public class AccounterItemService {
    /**
     * 对象锁
     */
    public final Object lock = new Object();
    /**
     * 成员信息
     */
    public MemberListResult memberResult = new MemberListResult();
    /**
     * 账本的创建者账号
     */
    public String ownerAccount;
    /**
     * 当前账本
     */
    public AccountBookVo accountBook;
    /**
     * 名额信息，-1 表示未知
     */
    public int quotaMax = -1, quotaUsed = -1, quotaLeft = -1, quotaFree = -1;

    /**
     * 一行可显示的个数
     */
    public int columnCount;
    /**
     * 当前用户是否为创建者
     */
    public boolean currentUserOwner;

    /**
     * 回调
     */
    public MemberCallback callback;

    /**
     * The column count is computed once here and not recomputed, so it stays fixed for this
     * instance's lifetime.
     */
    public AccounterItemService(Context context) {
        columnCount = calculateColumns(context);
    }

    public int calculateColumns(Context context) {
        // Screen width minus 12dp of padding, divided by the 76dp item width, with integer
        // division dropping a partial column. For example, with a 1080px screen where 12dp is 36px
        // and 76dp is 228px, (1080 - 36) / 228 = 4 columns.
        int width = ScreenUtils.getScreenWidth(context) - ContextDimensionsKt.dipToPx(context, AccounterItemService.HORIZONTAL_PADDING);
        return width / ContextDimensionsKt.dipToPx(context, HEaD_VIEW_WIDTH);
    }

    /**
     * 按一行可容纳的个数从末尾裁剪成员列表，当前用户为创建者时多裁剪一个
     *
     * @param data memberList
     */
    public final void trimMembers(List<BookMemberInfo> data) {
        int memberCount = data.size();

        // Removal always happens from the end, so the order from sortMembers decides who stays.
        // With 6 members and 4 columns, an owner drops 3 and keeps 3, while a non-owner drops 2
        // and keeps 4.
        int removeCount;
        if (currentUserOwner) {
            removeCount = memberCount - columnCount + 1;
        } else {
            removeCount = memberCount - columnCount;
        }

        // A count of zero or less, meaning the list already fits, leaves the list untouched.
        if (removeCount > 0) {
            for (int i = 0; i < removeCount; i++) {
                data.remove(data.size() - 1);
            }
        }
    }

    /**
     * 根据名额计算显示模式
     *
     * @return 0 剩余名额均空闲且未使用 1 已用名额达到上限 2 其他
     */
    public final int getViewMode() {
        // -1 marks an unknown quota, so any unknown field skips this case. Quota values of left 5,
        // free 5 and used 0 give 0. This check runs first, so it wins over mode 1.
        if (quotaLeft != -1 && quotaFree != -1 && quotaFree >= quotaLeft && quotaUsed == 0) {
            return 0;
        }
        // For example, max 3 and used 3 give mode 1.
        if (quotaMax != -1 && quotaUsed != -1 && quotaUsed >= quotaMax) {
            return 1;
        }
        return 2;
    }

    /**
     * 保存成员信息，标记当前用户，排序并刷新成员列表
     *
     * @param result 成员信息
     */
    public final void setMemberInfo(MemberListResult result) {
        // memberResult is replaced before the lock is taken, and refreshMembers later notifies
        // this object.
        this.memberResult = result;
        result.setColumnCount(columnCount);

        // Quota fields and member processing are updated together under the shared lock object.
        synchronized (lock) {
            this.quotaMax = result.getShareQuota();

            this.quotaUsed = result.getUsedShare();
            this.quotaLeft = result.getInvitationQuota();
            this.quotaFree = result.getUsedInvitation();

            List<BookMemberInfo> items = result.getMembers();

            //标记当前登录用户
            String selfName = AccountManager.getAccountName();
            // Marking must come before sortMembers, because the comparator puts enabled items
            // first. The match is by exact account name, and TextUtils.equals tolerates nulls.
            for (BookMemberInfo item : items) {
                if (TextUtils.equals(selfName, item.getAccount())) {
                    item.setEnabled(true);
                } else {
                    item.setEnabled(false);
                }
            }
            sortMembers(items);
            // Ownership must be known before refreshMembers, since both trimming and mode
            // selection read it.
            currentUserOwner = isCurrentUserOwner(items);
            refreshMembers(items);
        }
    }

    /**
     * 从缓存读取成员信息，读取失败时通知回调
     */
    public final boolean loadCachedMemberInfo() {
        ShareInfoStore shareInfoStore = ShareInfoStore.forBook(accountBook);

        try {
            // The cached string is kept in ownerAccount. LoadMemberInfoTask compares it with the
            // fresh raw JSON to decide whether anything changed.
            ownerAccount = shareInfoStore.getShareMembers();
            MemberListResult result = null;
            if (!TextUtils.isEmpty(ownerAccount)) {
                result = MainAccountBookManager.getInstance().parseInviteInfoResponse(ownerAccount);
                // Load type 1 is set only on results parsed from the cache.
                result.setLoadType(1);
            }
            if (result != null) {
                setMemberInfo(result);
                return true;
            } else {
                // An empty cache reports onLoadFailed, but a JSON parse error returns false
                // without notifying.
                notifyLoadFailed();
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 构建默认的成员列表：当前用户（未登录时为默认名称）和一个类型为4的项
     */
    public final void buildMemberList(boolean hasAccount) {
        // The default list is a type 0 item for the current user followed by a type 4 item. It
        // goes straight to the callback, without the sorting or trimming that setMemberInfo
        // applies.
        List<BookMemberInfo> items = new ArrayList<>();

        BookMemberInfo item = new BookMemberInfo();
        item.setType(0);

        // A logged-in user is shown by login key, and a logged-out one by a string resource.
        String accountName = hasAccount ? AccountManager.getLoginKey() : BaseApplication.application.getString(R.string.mymoney_common_res_id_617);
        item.setNickname(accountName);

        if (hasAccount) {
            item.setAvatarUrl(AccountInfoPrefs.getAvatar(AccountManager.getAccountName()));
        }
        items.add(item);

        item = new BookMemberInfo();
        item.setType(4);
        items.add(item);

        // The result's quotas are reset to -1, meaning unknown.
        memberResult.setShareQuota(-1);
        memberResult.setUsedShare(-1);
        memberResult.setInvitationQuota(-1);
        memberResult.setUsedInvitation(-1);
        memberResult.setMembers(items);

        notifyMemberInfo(memberResult);
    }

    public final void notifyLoadFailed() {
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    public void setCallback(MemberCallback callback) {
        // The callback must be set before the steps below, since each of them notifies it.
        this.callback = callback;

        boolean hasNet = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        boolean isLogin = AccountManager.hasUserAccount();
        if (!hasNet) {
            // Being offline only shows a toast, and the default and cached lists are still shown.
            ToastUtils.show(BaseApplication.application.getString(R.string.AccounterItemService_res_id_0));
        }

        accountBook = AccountBookManager.getInstance().getCurrentBook();

        buildMemberList(isLogin);//不管有没有从缓存读，都需要显示UI

        loadCachedMemberInfo();//从缓存读

        //未登录状态只用本地缓存，不再异步刷新
        if (hasNet && isLogin && accountBook.hasBindAccount()) {
            // The network task runs only with a network, a logged-in user and a bound book.
            // bindLifecycle(this) ties the task to this service.
            new LoadMemberInfoTask().bindLifecycle(this).execute();
        }
    }

    public final void notifyMemberCount(int count) {
        if (callback != null) {
            callback.onMemberCount(count);
        }
    }

    public final void notifyMemberInfo(MemberListResult result) {
        if (callback != null) {
            callback.onMemberInfo(result);
        }
    }

    /**
     * 裁剪成员列表并按显示模式刷新
     *
     * @param memberList 成员列表
     */
    public final void refreshMembers(List<BookMemberInfo> memberList) {
        // A null list is only logged, and no callback fires.
        if (memberList == null) {
            LogHelper.error("bookop", "AccounterItemService", "refresh - memberList is null");
            return;
        }

        //在裁剪前通知成员总数
        notifyMemberCount(memberList.size());

        // The count was reported above before this trim, so onMemberCount sees the full size while
        // the list shrinks to fit one row. If trimming empties the list, onMemberInfo is skipped.
        trimMembers(memberList);
        if (CollectionUtilsKt.isEmptyCollection(memberList)) {
            return;
        }

        int mode;
        // An owner gets mode 3 only when VIP and the view mode is 0 or 1, and mode 0 otherwise. A
        // non-owner always gets 3. For example, a non-VIP owner with a full quota gets mode 0.
        if (currentUserOwner) {
            boolean isVipEnabled = AccountInfoPrefs.isVip(AccountManager.getAccountName());

            int viewMode = getViewMode();
            if (viewMode == 0 || viewMode == 1) {
                mode = isVipEnabled ? 3 : 0;
            } else {
                mode = 0;
            }
        } else {
            mode = 3;
        }

        AccountBookInviteHelper.updateItemsForMode(memberList, mode);

        // The callback receives memberResult, not the trimmed list itself.
        notifyMemberInfo(memberResult);
    }

    /**
     * 从网络加载成员信息
     */
    public class LoadMemberInfoTask extends IOAsyncTask<Void, Void, MemberListResult> {
        /**
         * Set only in the catch blocks of doInBackground and shown as a toast on failure.
         */
        public String errorMessage;
        /**
         * Starts true, and is set false when the fetched raw JSON is empty or equals the cached
         * ownerAccount text.
         */
        public boolean hasChanged = true;

        public LoadMemberInfoTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public MemberListResult doInBackground(Void... params) {
            ShareInfoStore shareInfoStore = ShareInfoStore.forBook(accountBook);
            MemberListResult result = null;

            try {
                // Network availability is checked again here. When offline, result stays null and
                // onPostExecute treats it as a failure without a message.
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    result = MainAccountBookManager.getInstance().loadInviteInfoWithMembers(accountBook);
                    if (result != null) {
                        String newOwnerAccount = result.getRawJson();
                        // The cache is rewritten only when the new JSON is non-empty and differs
                        // from what was read earlier.
                        if (!TextUtils.isEmpty(newOwnerAccount) && !TextUtils.equals(newOwnerAccount, ownerAccount)) {
                            hasChanged = true;
                            shareInfoStore.setShareMembers(result.getRawJson());
                        } else {
                            hasChanged = false;
                        }
                    }
                }
                return result;
            } catch (SocketCloseException e) {
                // Only the cause is logged, and errorMessage stays null, so this failure shows no
                // toast.
                LogHelper.debug("AccounterItemService", e.getCause().toString());
            } catch (NetworkException e) {
                // Network errors get a fixed string resource as the message.
                errorMessage = BaseApplication.application.getString(R.string.AccounterItemService_res_id_1);
                LogHelper.logException("", "bookop", "AccounterItemService", e);
            } catch (Exception e) {
                // Any other exception uses its own message.
                errorMessage = e.getMessage();
                LogHelper.logException("", "bookop", "AccounterItemService", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(MemberListResult result) {
            if (result != null) {
                // Unchanged data is ignored, since the cached copy already reached the callback.
                if (!hasChanged) {
                    return;
                }
                Bundle args = new Bundle();
                args.putParcelable("accountBookVo", accountBook);
                // 通知成员变化
                if (result.getMembers() != null && result.getMembers().size() > 1) {
                    // More than one member marks the book as having participants before the event
                    // is sent.
                    accountBook.setHasParticipant(true);
                }
                // The event carries the book in a Bundle under "accountBook Vo" and is dispatched
                // before the new member list is applied.
                EventBus.dispatch(accountBook.getGroup(), "shareAccMemberChange", args);
                setMemberInfo(result);
            } else {
                // A null result, from being offline, an exception or an empty response, reports
                // onLoadFailed.
                handleLoadFailed(AccounterItemService.this);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
            }
        }
    }

    /**
     * 成员信息回调
     */
    public interface MemberCallback {

        /**
         * 更新成员数量
         *
         * @param count
         */
        void onMemberCount(int count);

        /**
         * 更新所有成员
         *
         * @param memberResult
         */
        void onMemberInfo(MemberListResult memberResult);

        /**
         * Called when the cache is empty and when the network load fails.
         */
        void onLoadFailed();
    }

    /**
     * 绘制成员列表的默认单个控件宽度，约为头像大小，单位dp
     */
    private static final int HEaD_VIEW_WIDTH = 76;
    /**
     * 单位dp
     */
    private static final int HORIZONTAL_PADDING = 12;

    public static AccountBookVo getAccountBook(AccounterItemService accounterItemService) {
        return accounterItemService.accountBook;
    }

    public static String getOwnerAccount(AccounterItemService accounterItemService) {
        return accounterItemService.ownerAccount;
    }

    public static void applyMemberInfo(AccounterItemService accounterItemService, MemberListResult result) {
        accounterItemService.setMemberInfo(result);
    }

    public static void handleLoadFailed(AccounterItemService accounterItemService) {
        accounterItemService.notifyLoadFailed();
    }

    /**
     * 判断当前用户是否是“老板”。条件为ownerAccount == accName，accName为登录的用户名
     *
     * @param memberList 成员列表数据
     * @return 是否是老板 true 是 false 不是
     */
    public static boolean isCurrentUserOwner(List<BookMemberInfo> memberList) {
        // Takes the account of the first type-zero item and compares it to the login name,
        // ignoring case. No type-zero item gives false. For example, owner "Ann" with login "ann"
        // gives true.
        String ownerName = null;
        for (BookMemberInfo info : memberList) {
            if (info.isTypeZero()) {
                ownerName = info.getAccount();
                break;
            }
        }
        String accName = AccountManager.getAccountName();
        return ownerName != null && ownerName.equalsIgnoreCase(accName);
    }

    /**
     * 对成员排序：isEnabled 的在前，其次是 isTypeZero 的，其余按账号排序
     *
     * @param data memberList
     */
    public static void sortMembers(List<BookMemberInfo> data) {
        // Null lists and lists of at most one item are left unsorted.
        if (data == null || data.size() <= 1)
            return;

        Collections.sort(data, new Comparator<BookMemberInfo>() {
            @Override
            public int compare(BookMemberInfo left, BookMemberInfo right) {
                // Precedence is enabled items first, then type-zero items, then the rest in
                // case-sensitive lexicographic order by account.
                if (left.isEnabled()) {
                    return -1;
                }
                if (right.isEnabled()) {
                    return 1;
                }
                if (left.isTypeZero()) {
                    return -1;
                }
                if (right.isTypeZero()) {
                    return 1;
                }
                return left.getAccount().compareTo(right.getAccount());
            }
        });
    }
}
