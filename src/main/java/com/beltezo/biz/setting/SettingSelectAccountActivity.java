/*
 * Lets the user pick two accounts, a slave and a master, from wheel pickers that slide up under
 * two rows, then moves on to the next setup step with both. A background DataLoader builds
 * accountGroupMap, which links each account to other accounts in its group type that share its
 * name-and-currency value. Only accounts with such a partner become candidates for both wheels.
 * Whichever wheel the user turns first narrows the other wheel's list to the partners of its
 * account. onClick, applySelection and showPanelForView share lastClickedId and panelVisible to
 * decide which panel opens or closes, and the screen finishes once the next step returns
 * RESULT_OK.
 */
package com.beltezo.biz.setting;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.StepNavigation;
import com.beltezo.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountSelectAdapter;
import unnamed.AccountDao;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.ToastParams;
import unnamed.ToastUtils;

public class SettingSelectAccountActivity extends BaseToolBarActivity {
    private StepNavigation stepNav;
    private BaseRowItemView slaveAccountRow;
    private BaseRowItemView masterAccountRow;
    private LinearLayout panel;
    private RelativeLayout panelControl;
    private Button okButton;

    /**
     * 存放wheel的容器
     */
    private LinearLayout wheelContainer;
    /**
     * 缓存wheel
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<View> viewCache = new SparseArray<View>(2);
    /**
     * 是否正在显示wheel所存放的panel
     */
    private boolean panelVisible = false;
    private LinearLayout slaveWheelLayout;
    private LinearLayout masterWheelLayout;
    private WheelView slaveWheel;
    private WheelView masterWheel;
    private LayoutInflater layoutInflater3;
    private LayoutParams wheelLayoutParams;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private AccountSelectAdapter slaveAdapter;
    private AccountSelectAdapter masterAdapter;
    /**
     * Candidate lists for each wheel. They stay null until DataLoader finds at least one account
     * with a partner, and one is replaced by a partner list when the other wheel is turned first.
     */
    private List<AccountVo> slaveAccounts;
    private List<AccountVo> masterAccounts;
    /**
     * Current picks; both must be non-null before the Next menu moves on.
     */
    private AccountVo slaveAccount;
    private AccountVo masterAccount;
    /**
     * 最先被选择的WheelView
     */
    private int firstClickedWv = -1;
    /**
     * 账户与其匹配账户列表的key-value
     */
    private HashMap<AccountVo, List<AccountVo>> accountGroupMap = new HashMap<>();
    /**
     * Index last reported by each wheel's change listener; -1 means no pick on that wheel, so
     * setup falls back to the position of the current account or to 0.
     */
    private int slaveSelectedIndex = -1;
    private int masterSelectedIndex = -1;

    /**
     * View id of the last account row clicked; it starts at 0, which matches neither row, so the
     * first click has no panel to close.
     */
    private int lastClickedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_select_account_activity);

        //获取view
        stepNav = findViewById(R.id.select_account_sn);
        slaveAccountRow = findViewById(R.id.select_slave_account_briv);
        masterAccountRow = findViewById(R.id.select_master_account_briv);
        panel = findViewById(R.id.panel_ly);
        panelControl = findViewById(R.id.panel_control_rl);
        okButton = findViewById(R.id.tab_ok_btn);
        wheelContainer = findViewById(R.id.panel_wheel_view_container_ly);

        layoutInflater3 = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        wheelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        slideInAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_down_out);
        // Each wheel gets its own adapter, since the two wheels show different lists once one side
        // has narrowed the other.
        slaveAdapter = new AccountSelectAdapter(activity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);
        masterAdapter = new AccountSelectAdapter(activity, com.beltezo.trans.R.layout.add_trans_wheelview_simple_item_gravity_center);

        // 添加点击监听
        slaveAccountRow.setOnClickListener(this);
        masterAccountRow.setOnClickListener(this);
        okButton.setOnClickListener(this);

        stepNav.setSteps(Arrays.asList(getString(R.string.mymoney_common_res_id_487),
                getString(R.string.mymoney_common_res_id_526), getString(R.string.mymoney_common_res_id_527)));
        slaveAccountRow.setTitle(getString(R.string.SettingSelectAccountActivity_res_id_3));
        slaveAccountRow.setLineType(1);
        masterAccountRow.setTitle(getString(R.string.SettingSelectAccountActivity_res_id_4));
        setBackTitle2(getString(R.string.SettingSelectAccountActivity_res_id_5));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_next));

        // Accounts arrive asynchronously; until DataLoader has filled the lists, clicking a row
        // only shows the no-account toast.
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The OK button only closes the panel of the last clicked row; the pick itself was already
        // stored by the wheel's change listener.
        if (v.getId() == R.id.tab_ok_btn) {
            applySelection(lastClickedId);
            return;
        }
        // True when the row just clicked owns the panel already open, so the click acts as a
        // toggle and closes it. Example: tapping the slave row twice opens and then closes its
        // wheel; tapping slave then master closes the slave panel and opens the master one.
        boolean panelInVisibleAtStart = lastClickedId == v.getId() && panelVisible;
        boolean showPanelFinal = !panelInVisibleAtStart;
        // Closes the previous row's panel before another opens, since both wheels live in the same
        // panel container.
        applySelection(lastClickedId);
        if (showPanelFinal) {
            showPanelForView(v.getId());
        }

        // Only the two account rows update lastClickedId, so other clicks routed here leave the
        // toggle state alone.
        if (v.getId() == R.id.select_slave_account_briv || v.getId() == R.id.select_master_account_briv) {
            lastClickedId = v.getId();
        }
    }

    /**
     * 隐藏从账户或主账户对应的wheel面板
     *
     * @param viewId
     */
    private void applySelection(int viewId) {
        if (viewId == R.id.select_slave_account_briv) {
            // A null or empty list shows the no-account toast and leaves the panel as it is.
            if (!hasAccounts(slaveAccounts)) {
                return;
            }
            // setupSlaveWheel runs first because it fetches or inflates slaveWheelLayout, which
            // hideSlavePanel needs, and resyncs the wheel to the current list.
            setupSlaveWheel();
            hideSlavePanel();
        } else if (viewId == R.id.select_master_account_briv) {
            if (!hasAccounts(masterAccounts)) {
                return;
            }
            setupMasterWheel();
            hideMasterPanel();
        }
    }

    /**
     * 下一步，设置交易方式
     */
    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // Missing picks are reported one at a time, slave first; only with both set are their ids
        // and names passed on, with request code 0.
        if (slaveAccount == null) {
            ToastUtils.show(getString(R.string.SettingSelectAccountActivity_res_id_7));
        } else if (masterAccount == null) {
            ToastUtils.show(getString(R.string.SettingSelectAccountActivity_res_id_8));
        } else {
            long slaveAccountId = slaveAccount.getId();
            long masterAccountId = masterAccount.getId();
            String slaveAccountName = slaveAccount.getName();
            String masterAccountName = masterAccount.getName();
            Intent intent = new Intent(activity, SettingAccountTransHandleWayActivity.class);
            intent.putExtra("slaveAccountId", slaveAccountId);
            intent.putExtra("masterAccountId", masterAccountId);
            intent.putExtra("slaveAccountName", slaveAccountName);
            intent.putExtra("masterAccountName", masterAccountName);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the next step closes this screen as well; other results leave it open so
        // the user can pick again.
        if (resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示从账户选择面板
     */
    private void showSlavePanel() {
        slaveAccountRow.setSelected(true);
        slaveWheelLayout.setVisibility(View.VISIBLE);
        styleOkButton();
        showWheelContainer();
    }

    /**
     * 隐藏从账户选择面板
     */
    private void hideSlavePanel() {
        slaveAccountRow.setSelected(false);
        // hideWheelContainer also clears panelVisible, which onClick reads to detect a toggle.
        hideWheelContainer();
        slaveWheelLayout.setVisibility(View.GONE);
    }

    /**
     * 显示主账户选择面板
     */
    private void showMasterPanel() {
        masterAccountRow.setSelected(true);
        masterWheelLayout.setVisibility(View.VISIBLE);
        styleOkButton();
        showWheelContainer();
    }

    /**
     * 隐藏主账户选择面板
     */
    private void hideMasterPanel() {
        masterAccountRow.setSelected(false);
        hideWheelContainer();
        masterWheelLayout.setVisibility(View.GONE);
    }

    private void styleOkButton() {
        okButton.setBackgroundResource(com.zenlanix.lib.base.R.drawable.common_wheel_menu_btn);
        okButton.setText("OK");
    }

    /**
     * 显示面板容器
     */
    private void showWheelContainer() {
        panelControl.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        // The panel is made visible before the slide-in starts so the animation is drawn;
        // panelVisible records the open state for onClick.
        panel.setAnimation(slideInAnimation);
        panel.startAnimation(slideInAnimation);
        panelVisible = true;
    }

    /**
     * 隐藏面板容器
     */
    private void hideWheelContainer() {
        // Views go GONE before the slide-out starts, and panelVisible is cleared at once rather
        // than when the animation ends.
        panelControl.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
        panel.setAnimation(slideOutAnimation);
        panel.startAnimation(slideOutAnimation);
        panelVisible = false;
    }

    /**
     * 设置从账户panel
     *
     * @return 返回从账户panel view
     */
    private View setupSlaveWheel() {
        // Key 1 in viewCache holds the slave layout and key 2 the master layout, so each layout is
        // inflated, wired up and added to wheelContainer only once.
        slaveWheelLayout = (LinearLayout) viewCache.get(1);
        if (slaveWheelLayout == null) {
            slaveWheelLayout = (LinearLayout) layoutInflater3.inflate(com.beltezo.trans.R.layout.add_trans_wheelview_account, null);
            slaveWheel = (WheelView) slaveWheelLayout.findViewById(com.beltezo.trans.R.id.account_wv);
            slaveWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int i, int i2) {
                    slaveSelectedIndex = i2;
                    slaveAccount = slaveAccounts.get(i2);
                    slaveAccountRow.setDesc(slaveAccount.getName());
                    // The first wheel turned on either side claims firstClickedWv. From then on
                    // only that wheel narrows the other list, so turning the narrowed wheel never
                    // rebuilds its own list.
                    if (firstClickedWv == -1) {
                        firstClickedWv = 1;
                    }
                    if (firstClickedWv == 1) {
                        refreshAccountList();
                    }
                }
            });
            configureWheel(slaveWheel);
            slaveWheel.setViewAdapter(slaveAdapter);
            viewCache.put(1, slaveWheelLayout);
            wheelContainer.addView(slaveWheelLayout, wheelLayoutParams);
        }
        // Items are reset on every call because refreshAccountList may have replaced slaveAccounts
        // since the last setup.
        slaveAdapter.setItems(slaveAccounts);
        // With no wheel pick yet, the wheel jumps to the current slaveAccount, or to 0 when that
        // is null or absent (indexOf gives -1); otherwise it returns to the last picked index.
        if (slaveSelectedIndex == -1) {
            int slaveIndex = slaveAccounts.indexOf(slaveAccount);
            if (slaveIndex == -1) {
                slaveIndex = 0;
            }
            slaveWheel.setCurrentItem(slaveIndex, false);
        } else {
            slaveWheel.scrollToItem(slaveSelectedIndex, false);
        }
        return slaveWheelLayout;
    }

    /**
     * 设置主账户panel
     *
     * @return 返回主账户panel view
     */
    private View setupMasterWheel() {
        // Mirrors setupSlaveWheel for the master side, using cache key 2 and firstClickedWv value
        // 2.
        masterWheelLayout = (LinearLayout) viewCache.get(2);
        if (masterWheelLayout == null) {
            masterWheelLayout = (LinearLayout) layoutInflater3.inflate(com.beltezo.trans.R.layout.add_trans_wheelview_account, null);
            masterWheel = (WheelView) masterWheelLayout.findViewById(com.beltezo.trans.R.id.account_wv);
            masterWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheelView, int i, int i2) {
                    masterSelectedIndex = i2;
                    masterAccount = masterAccounts.get(i2);
                    masterAccountRow.setDesc(masterAccount.getName());
                    if (firstClickedWv == -1) {
                        firstClickedWv = 2;
                    }
                    if (firstClickedWv == 2) {
                        refreshAccountList();
                    }
                }
            });
            configureWheel(masterWheel);
            masterWheel.setViewAdapter(masterAdapter);
            viewCache.put(2, masterWheelLayout);
            wheelContainer.addView(masterWheelLayout, wheelLayoutParams);
        }
        masterAdapter.setItems(masterAccounts);
        if (masterSelectedIndex == -1) {
            int masterIndex = masterAccounts.indexOf(masterAccount);
            if (masterIndex == -1) {
                masterIndex = 0;
            }
            masterWheel.setCurrentItem(masterIndex, false);
        } else {
            masterWheel.scrollToItem(masterSelectedIndex, false);
        }
        return masterWheelLayout;
    }

    /**
     * 配置wheel
     *
     * @param wheelView
     */
    private void configureWheel(WheelView wheelView) {
        wheelView.setVisibleItems(5);
    }

    /**
     * 展示从账户或主账户对应的wheel面板
     *
     * @param viewId
     */
    private void showPanelForView(int viewId) {
        // The matching list is checked first, so a row with no candidates shows a toast and no
        // panel.
        if (viewId == R.id.select_slave_account_briv) {
            if (!hasAccounts(slaveAccounts)) {
                return;
            }
            setupSlaveWheel();
            showSlavePanel();
        } else if (viewId == R.id.select_master_account_briv) {
            if (!hasAccounts(masterAccounts)) {
                return;
            }
            setupMasterWheel();
            showMasterPanel();
        }
    }

    /**
     * 加载账户数据
     */
    private void loadData() {
        new DataLoader().execute();
    }

    /**
     * 按账户类型获取账户
     *
     * @return 返回账户的List集合
     */
    private List<AccountVo> loadAccountsOfType(int type) {
        // Types 0, 1 and 2 map to the top, all and open account lists; any other value, such as
        // the -1 DataLoader passes, uses listAccountsByFlags(true, false).
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        switch (type) {
            case 0:
                return accountService.listTopAccounts();
            case 1:
                return accountService.listAllAccounts();
            case 2:
                return accountService.listOpenAccounts();
            default:
                return accountService.listAccountsByFlags(true, false);
        }
    }

    private void refreshAccountList() {
        // Case 1 means the slave was picked first, so the master list becomes that slave's partner
        // list and the master pick is cleared. Resetting masterSelectedIndex to -1 makes
        // setupMasterWheel start at index 0. Example: slave A with partners [B] leaves B as the
        // only master choice. Case 2 is the mirror image.
        switch (firstClickedWv) {
            case 1:
                masterAccounts = accountGroupMap.get(slaveAccount);
                masterAccountRow.setDesc("");
                masterAccount = null;
                masterSelectedIndex = -1;
                break;
            case 2:
                slaveAccounts = accountGroupMap.get(masterAccount);
                slaveAccountRow.setDesc("");
                slaveAccount = null;
                slaveSelectedIndex = -1;
                break;
            default:
                // Any other firstClickedWv value is only logged, and no list changes.
                LogHelper.i("", "MyMoney", "SettingSelectAccountActivity",
                        "refreshAccountList, mFirstClickedWv value is invalid");

        }
    }

    private boolean hasAccounts(List<AccountVo> extraResId) {
        // 查询不到任何账户
        if (extraResId == null || extraResId.isEmpty()) {
            ToastUtils.show(getString(R.string.SettingSelectAccountActivity_res_id_9));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取账户任务
     */
    private class DataLoader extends AsyncBackgroundTask<Void, Void, Void> {
        private ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            // The dialog is created before the work starts and dismissed in onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingSelectAccountActivity_res_id_10));
        }

        @Override
        public Void doInBackground(Void... param) {
            // 获取全部候选账户
            List<AccountVo> secondLevelAccounts = loadAccountsOfType(-1);
            // 用于存放已经按类型加载的账户列表
            @SuppressLint("UseSparseArrays")
            SparseArray<List<AccountVo>> buildedAccountTreeMap = new SparseArray<List<AccountVo>>(3);
            // 用于存放没有匹配账户的账户
            List<AccountVo> matchedAccounts = new ArrayList<>();

            for (AccountVo account : secondLevelAccounts) {
                int accountGroupType = account.getAccountGroupVo().getType();
                LogHelper.d("SettingSelectAccountActivity", "account name: " + account.getName()
                        + ", accountGroupType: " + accountGroupType);
                // 按账户类型加载账户列表
                List<AccountVo> treeAccounts = buildedAccountTreeMap.get(accountGroupType);
                if (treeAccounts == null) {
                    treeAccounts = loadAccountsOfType(accountGroupType);
                    buildedAccountTreeMap.put(accountGroupType, treeAccounts);
                }
                // 账户树key value表是否已经存在指定的key
                if (accountGroupMap.get(account) == null) {
                    // 查找与当前账户匹配但不是同一账户的账户
                    List<AccountVo> secondList = new ArrayList<>();
                    for (AccountVo tempVo : treeAccounts) {
                        // A partner must share getNameAndCurrencyType with the account but be a
                        // different AccountVo. Example: A and B in one group type with equal
                        // name-and-currency values give A mapped to [B] and B mapped to [A]; an
                        // account C with no such twin gets no entry.
                        if (tempVo.getNameAndCurrencyType().equals(account.getNameAndCurrencyType())
                                && !tempVo.equals(account)) {
                            secondList.add(tempVo);
                        }
                    }
                    // 找到匹配的账户，以当前账户为key保存
                    if (!secondList.isEmpty()) {
                        accountGroupMap.put(account, secondList);
                        // 没找到匹配的账户
                    } else {
                        // matchedAccounts collects the accounts that have no partner; they are
                        // removed from the candidates below.
                        matchedAccounts.add(account);
                    }
                }
            }
            // 去除没有匹配账户的账户
            secondLevelAccounts.removeAll(matchedAccounts);
            // Both wheels get separate copies of the remaining accounts, so refreshAccountList can
            // replace one list without touching the other. If none remain, both lists keep their
            // previous value, which is null on first load.
            int secondLevelAccountsSize = secondLevelAccounts.size();
            if (secondLevelAccountsSize > 0) {
                List<AccountVo> slaveAccountsCopy = new ArrayList<>(secondLevelAccountsSize);
                slaveAccountsCopy.addAll(secondLevelAccounts);
                slaveAccounts = slaveAccountsCopy;
                List<AccountVo> masterAccountsCopy = new ArrayList<>(secondLevelAccountsSize);
                masterAccountsCopy.addAll(secondLevelAccounts);
                masterAccounts = masterAccountsCopy;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Only a dialog that is showing, on an activity that is not finishing, is dismissed;
            // the reference is cleared either way.
            if (progressDialog != null && progressDialog.isShowing() &&
                    !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
