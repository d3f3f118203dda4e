/*
 * Coordinates the home-screen popup through one eagerly built instance whose selector and resource
 * loader share a single status cache. Startup loads the locally saved config and the saved
 * statuses. fetchRemote reports a user string; when it differs from the saved one, the config is
 * rebuilt, the statuses are merged and the resources are reloaded. show asks the selector for one
 * popup from the current list and displays it in a dialog fragment, and markDismissed records the
 * dismissal.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.beltezo.biz.guide.homepopup.HomePopupFragment;
import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.List;
import java.util.Map;

/**
 * 首页弹窗管理类
 */

public final class HomePopupManager3 {
    public static final HomePopupManager3 instance = new HomePopupManager3();
    //维持弹窗的展现
    public HomePopupFragment popupFragment;

    public HomePopupSelector selector;
    public HomePopupResourceLoader dispatcher;
    //保存弹窗的状态信息
    public HomePopupsStatusCache store;
    public ResultCallback3 requestResult;
    //管理当前获取的本地弹窗配置信息
    public HomePopupSource current;

    public static HomePopupManager3 getInstance() {
        return instance;
    }

    /**
     * The cache must exist before the selector and loader, because both receive it; initStore runs
     * last so the popup source is filled first.
     */
    public HomePopupManager3() {
        requestResult = new HomePopupsRequester();
        current = new HomePopupManager();
        store = new HomePopupsStatusCache();
        selector = new HomePopupSelectorImpl(store);
        dispatcher = new HomePopupResourceLoader(store);
        initStore();
    }

    public static void onUserFetched(HomePopupManager3 manager, String user) {
        manager.updateStoredUser(user);
    }

    public void refreshPopups() {
        // Resource loading needs the network; offline, the call is skipped and not retried.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            dispatcher.loadPopupResources(current.getPopupList());
        }
    }

    public void fetchRemote() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        // Failures are ignored, and only a successful fetch reaches updateStoredUser.
        requestResult.onResult(new ResultCallback4() {
            @Override
            public void onSuccess(String user) {
                onUserFetched(HomePopupManager3.this, user);
            }

            @Override
            public void onError(String errorMsg) {
                // do nothing
            }
        });
    }

    public final void initStore() {
        syncLocalState();
        store.loadFromStorage();
    }

    /**
     * @return true页面显示了
     */
    public boolean isShowing2() {
        // The fragment may not exist yet, and its dialog may be absent or already hidden, so all
        // three checks must pass.
        return popupFragment != null
                && popupFragment.getDialog() != null
                && popupFragment.getDialog().isShowing();
    }

    public void markDismissed(long popupId) {
        PopupStatus info = store.getStatus(popupId);
        // Unknown ids are ignored; a found status is flagged and the whole cache is written back.
        if (info == null) {
            return;
        }

        info.setDismissed(true);
        store.saveToStorage();
    }

    public final void syncLocalState() {
        String mAccountId = CommonPreferences.getFestivalPopupConfig();
        current.refreshPopups(new PopupConfigSource(mAccountId));
    }

    public final void updateStoredUser(String newAccountId) {
        if (TextUtils.isEmpty(newAccountId)) {
            return;
        }

        String oldAccountId = CommonPreferences.getFestivalPopupConfig();

        // The preference is written before syncLocalState because that method reads it back. An
        // empty or unchanged id leaves config, statuses and resources untouched.
        if (!newAccountId.equals(oldAccountId)) {
            CommonPreferences.setFestivalPopupConfig(newAccountId);
            syncLocalState();
            mergeStoredPopups();
            refreshPopups();
        }
    }

    /**
     * 返回true, 表示展现了弹窗
     */
    public boolean show(FragmentActivity fragmentActivity) {

        LogHelper.logDebug("homePopup", "show");
        HomePopupData showingPopup = selector.select(current.getPopupList());

        if (showingPopup == null) {
            return false;
        } else {
            LogHelper.logDebug("homePopup", "url:" + showingPopup.getIconUrl() + "-" + showingPopup.getRedirectUrl());
            popupFragment = HomePopupFragment.newInstance(showingPopup);
            // The fragment is shown only if it is not yet added and the activity is not finishing.
            // The return value reflects only whether a popup was selected.
            if ((popupFragment != null) && (!popupFragment.isAdded()) && !fragmentActivity.isFinishing()) {
                FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                popupFragment.show(transaction, "HomePopupFragment");
            }
            return true;
        }
    }

    public final void mergeStoredPopups() {
        List<HomePopupData> popups = current.getPopupList();

        Map<Long, PopupStatus> storeStatus = store.copyStatuses();
        // Null or illegal entries get no status. A new id gets a fresh status carrying its end
        // time. A known id keeps its status object, with the end time replaced when it changed.
        for (HomePopupData newPopup : popups) {
            if (newPopup == null || !newPopup.isLegal()) {
                continue;
            }

            long popupId = newPopup.getId();
            PopupStatus status = storeStatus.get(popupId);
            long newEndTime = newPopup.getEndTime();
            if (status == null) {
                status = new PopupStatus(popupId);
                status.setEndTime(newEndTime);
            } else if (status.getEndTime() != newEndTime) { // 配置更新
                status.setEndTime(newEndTime);
            }

            store.addStatus(status);
        }

        // Saving and then reloading makes the cache match what storage now holds.
        store.saveToStorage();
        store.loadFromStorage();
    }
}
