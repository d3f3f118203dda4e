/*
 * Lists the loans of one account, lets the user tick any of them and pick a creditor, then
 * migrates the ticked loans to that creditor when the toolbar menu is pressed. onCreate reads the
 * account from the intent, builds the views and starts two independent loads: one fills
 * creditorList and selectedCreditor, the other fills loanList and prunes selectedLoanIds. The
 * creditor is chosen on a wheel in a slide-up panel, or returned from the search, add and edit
 * screens through onActivityResult. Either broadcast key reloads both lists, so selections are
 * kept only as ids and remapped after each reload.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.lend.biz.v12.AddOrEditCreditorActivityV12;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;
import com.beltezo.widget.wheelview.WheelView;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.CorporationWheelAdapter;
import unnamed.DateUtil;
import com.beltezo.widget.wheelview.OnWheelChangedListener;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;
import unnamed.StoredItem;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class LoanMigrateInDetailForNewActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    // Read once, when the class is loaded, from the application context. It is the name shown when
    // no creditor exists and the name given to the placeholder creditor with id 0.
    public static final String DEFAULT_CREDITOR_NAME = BaseApplication.context.getString(R.string.lend_common_res_id_49);
    private static final String TAG = "LoanMigrateInDetailForNewActivity";
    // Used as a set: each key maps to itself. Its value order is whatever the HashMap yields, so
    // the ids passed to migrateLoansIn have no fixed order.
    public HashMap<Long, Long> selectedLoanIds = new HashMap<>();
    // Stays null until the first LoanLoadTask completes, and onItemClick indexes into it.
    public List<StoredItem> loanList;
    public TextView loadingView;
    public ListView loanListView;
    public ListViewEmptyTips emptyTips;
    public RelativeLayout selectCreditorLayout;
    public TextView selectCreditorTitleView;
    public TextView selectCreditorText;
    public LinearLayout panelLayout;
    public LinearLayout wheelContainer;
    public Button editButton;
    public Button addButton;
    public Button searchButton;
    public Button okButton;
    // CreditorLoadTask rebuilds the wheel only while this is true.
    public boolean panelVisible;
    public WheelView creditorWheel;
    public RelativeLayout wheelItemLayout;
    public LoanItemAdapter itemAdapter;
    public long accountId;
    public String accountName;
    public int loanType;
    public LinearLayout.LayoutParams fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public Animation slideUpAnimation;
    // Slot 0 holds the inflated creditor wheel layout. Removing it makes the next
    // showCreditorWheel inflate a fresh wheel.
    public SparseArray<View> wheelViewCache = new SparseArray<>(2);
    // Position in creditorList of the wheel's current item, kept in step by the wheel listener and
    // by showCreditorWheel.
    public int selectedIndex;
    public CorporationVo selectedCreditor;
    public CorporationWheelAdapter wheelAdapter;
    // Always changed in place with clear and add, never replaced by another list.
    public List<CorporationVo> creditorList = new ArrayList<>();

    public class CreditorLoadTask extends IOAsyncTask<Void, Void, List<CorporationVo>> {
        public CreditorLoadTask() {
        }

        @Override
        public List<CorporationVo> doInBackground(Void... params) {
            // The loans' side (1 liability, 2 claims) and account; the answer is the book's creditors.
            return BookServiceHolder.getDefault().getLoanService().getCreditorsByType(loanType != 2 ? 1 : 2, accountId);
        }

        @Override
        public void onPostExecute(List<CorporationVo> result) {
            // On a non-empty result the previous choice is kept by id. For example, with creditor
            // 7 selected and results with ids [3, 7, 9], match_index becomes 1 and
            // selectedCreditor becomes that list element. Using the list element lets the later
            // indexOf in showCreditorWheel find it. Otherwise the first result is taken.
            if (CollectionUtilsKt.isNotEmptyCollection(result)) {
                creditorList.clear();
                creditorList.addAll(result);
                if (selectedCreditor != null) {
                    boolean match = false;
                    int match_index = 0;
                    for (int i = 0; i < creditorList.size(); i++) {
                        if (selectedCreditor.getId() == creditorList.get(i).getId()) {
                            match = true;
                            match_index = i;
                            break;
                        }
                    }
                    if (match) {
                        selectedCreditor = creditorList.get(match_index);
                    } else {
                        selectedCreditor = creditorList.get(0);
                    }
                } else {
                    selectedCreditor = creditorList.get(0);
                }
                selectCreditorText.setText(selectedCreditor.getName());
            } else {
                // With no creditors, the list holds one placeholder whose id is 0.
                // saveSelectedLoans treats id 0 as no creditor and offers to add one.
                creditorList.clear();
                selectedCreditor = buildDefaultCreditor();
                creditorList.add(selectedCreditor);
                selectCreditorText.setText(DEFAULT_CREDITOR_NAME);
            }
            // The wheel is refreshed only while the panel is open. rebuildCreditorWheel also does
            // nothing if the wheel was never built.
            if (panelVisible) {
                rebuildCreditorWheel();
            }
        }
    }

    public class LoanLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute.
         */
        private List<StoredItem> loadedLoans;

        @Override
        public Void doInBackground(Void... voids) {
            loadedLoans = BookServiceHolder.getDefault().getLoanService().getLoansOfAccount(accountId);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Only the first load swaps the loading text for the list, because the list stays
            // visible after that.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                loanListView.setVisibility(View.VISIBLE);
            }
            loanList = loadedLoans;
            itemAdapter.setItems(loanList);
            if (loanList.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
            // Selections whose ids are no longer in the loaded list are dropped.
            HashMap<Long, Long> kept = new HashMap<>();
            // For example, selections {4, 8} with loaded ids [2, 4] leave {4}. The map is cleared
            // and refilled rather than replaced, so every reader keeps the same instance.
            for (StoredItem item : loanList) {
                if (selectedLoanIds.containsKey(item.getId())) {
                    kept.put(item.getId(), item.getId());
                }
            }
            selectedLoanIds.clear();
            selectedLoanIds.putAll(kept);
        }
    }

    public class LoanItemAdapter extends BaseListAdapter<StoredItem> {
        public int selectedTextColor, unselectedTextColor;

        public LoanItemAdapter(Context context, int itemLayoutRes) {
            super(context, itemLayoutRes);
            // Rows with an enabled item use the first color and a matching label; all other rows
            // use the second.
            selectedTextColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c11);
            unselectedTextColor = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c12);
        }

        @Override
        public long getItemId(int position) {
            StoredItem vo = (StoredItem) getItem(position);
            if (vo != null) {
                return vo.getId();
            }
            // If no item is found, the row position itself serves as the id.
            return position;
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent, int itemViewType) {
            StoredItem item = (StoredItem) getItem(position);
            ViewHolder holder;
            View view;
            // A new row inflates its layout and caches its child views in a ViewHolder tag. A
            // recycled row reads them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getInflater().inflate(getLayoutRes(), parent, false);
                holder.loanTypeView = view.findViewById(R.id.loan_type_tv);
                holder.directionView = view.findViewById(R.id.transfer_direction_tv);
                holder.dateView = view.findViewById(R.id.date_tv);
                holder.amountView = view.findViewById(R.id.amount_tv);
                holder.checkView = view.findViewById(R.id.check_iv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.loanTypeView.setTextColor(item.isEnabled() ? selectedTextColor : unselectedTextColor);
            holder.loanTypeView.setText(item.isEnabled() ? LoanMigrateInDetailForNewActivity.this.getString(R.string.lend_common_res_id_17) :
                LoanMigrateInDetailForNewActivity.this.getString(R.string.lend_common_res_id_16));
            // The title and the description are joined by an arrow to show the transfer direction.
            holder.directionView.setText(item.getTitle() + " --> " + item.getDescription());
            holder.dateView.setText(DateUtil.formatDate(item.getCreatedTime(), "yyyy.M.d"));
            // The amount column shows getRatio formatted to two decimals.
            holder.amountView.setText(MoneyFormatUtil.formatTwoDecimal(item.getRatio()));
            long id = item.getId();
            // The tick reflects membership in selectedLoanIds, so onItemClick only has to toggle
            // the map and call notifyDataSetChanged.
            if (selectedLoanIds.containsKey(id)) {
                holder.checkView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
            } else {
                holder.checkView.setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
            }
            return view;
        }

        public class ViewHolder {
            public TextView loanTypeView;
            public TextView directionView;
            public TextView dateView;
            public TextView amountView;
            public ImageView checkView;
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[] {"loanMigrateIn", "creditorCacheUpdate"};
    }

    // The key name and the bundle are ignored: either supported key reloads creditors and loans.
    @Override
    public void onReceive2(String name, Bundle bundle) {
        reloadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug(TAG, "onCreate()");
        // readIntentExtras must run before initViews, because the header title uses accountName.
        // initViews must run before reloadData, because both tasks write to views in
        // onPostExecute.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_migrate_in_detail_activity);
        readIntentExtras();
        initViews();
        setBackTitle2(getString(R.string.lend_common_res_id_45));
        setMenuTitle(getString(R.string.lend_common_res_id_46));
        reloadData();
    }

    public final void readIntentExtras() {
        // Missing extras give accountId 0 and loanType 1. accountName may be null.
        accountId = getIntent().getLongExtra("accountId", 0L);
        accountName = getIntent().getStringExtra("accountName");
        loanType = getIntent().getIntExtra("loanType", 1);
    }

    public final void initViews() {
        loanListView = findViewById(R.id.loan_lv);
        loadingView = findViewById(R.id.listview_loading_tv);
        emptyTips = findViewById(R.id.lv_empty_lvet);
        View headerView = getLayoutInflater().inflate(R.layout.loan_migrate_in_detail_header_for_new, null);
        // Passing false makes the header unselectable, so taps on it are not sent to onItemClick.
        // Each loan therefore sits one position below its index in loanList.
        loanListView.addHeaderView(headerView, null, false);
        loanListView.setHeaderDividersEnabled(false);
        itemAdapter = new LoanItemAdapter(activity, R.layout.loan_migrate_in_detail_item_for_new);
        loanListView.setAdapter(itemAdapter);
        // The list stays hidden until the first loan load finishes.
        loanListView.setVisibility(View.GONE);
        selectCreditorTitleView = headerView.findViewById(R.id.select_creditor_title_tv);
        selectCreditorTitleView.setText(getString(R.string.LoanMigrateInDetailForNewActivity_select_creditor_text, accountName));
        selectCreditorLayout = headerView.findViewById(R.id.select_creditor_rl);
        selectCreditorText = headerView.findViewById(R.id.select_creditor_tv);
        panelLayout = findViewById(R.id.panel_ly);
        wheelContainer = panelLayout.findViewById(R.id.panel_wheel_view_container_ly);
        editButton = panelLayout.findViewById(R.id.tab_edit_btn);
        addButton = panelLayout.findViewById(R.id.tab_add_btn);
        searchButton = panelLayout.findViewById(R.id.tab_search_btn);
        okButton = panelLayout.findViewById(R.id.tab_ok_btn);
        wheelAdapter = new CorporationWheelAdapter(activity);
        slideUpAnimation = AnimationUtils.loadAnimation(activity, com.zenlanix.lib.base.R.anim.slide_up_in);
        // The activity handles all of these clicks itself; onClick dispatches them by view id.
        selectCreditorLayout.setOnClickListener(this);
        loanListView.setOnItemClickListener(this);
        editButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    // The two tasks are started without waiting on each other, so either may finish first.
    public final void reloadData() {
        loadCreditors();
        loadLoans();
    }

    public final void loadLoans() {
        new LoanLoadTask().execute();
    }

    public final void loadCreditors() {
        new CreditorLoadTask().execute();
    }

    public final void hidePanel() {
        // Does nothing when the panel is already hidden.
        if (panelVisible) {
            panelLayout.setVisibility(View.GONE);
            panelVisible = false;
        }
    }

    public void showPanel() {
        panelLayout.setVisibility(View.VISIBLE);
        // Each call restarts the slide-up animation, even if the panel is already showing.
        panelLayout.startAnimation(slideUpAnimation);
        panelVisible = true;
    }

    public final void rebuildCreditorWheel() {
        // Before the wheel has been shown once there is nothing to rebuild; the next
        // showCreditorWheel builds it from the current list anyway.
        if (creditorWheel == null) {
            return;
        }
        // Dropping the cached layout forces showCreditorWheel to inflate a new wheel and hand the
        // adapter the current creditorList.
        wheelViewCache.remove(0);
        showCreditorWheel();
    }

    public final View showCreditorWheel() {
        wheelItemLayout = (RelativeLayout) wheelViewCache.get(0);
        // Inflation, listener setup and adapter binding happen only when the cache slot is empty.
        // Every call still syncs the wheel position to selectedCreditor.
        if (wheelItemLayout == null) {
            wheelItemLayout = (RelativeLayout) activity.getLayoutInflater()
                    .inflate(R.layout.add_trans_newwheelview_for_creditor, null);
            creditorWheel = wheelItemLayout.findViewById(R.id.new_wv);
            creditorWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // selectedCreditor changes only when the index really moves, but the header
                    // text is rewritten on every change event.
                    if (selectedIndex != newValue) {
                        selectedIndex = newValue;
                        selectedCreditor = creditorList.get(selectedIndex);
                    }
                    selectCreditorText.setText(selectedCreditor.getName());
                }
            });
            creditorWheel.setVisibleItems(5);
            wheelAdapter.setItems(creditorList);
            creditorWheel.setViewAdapter(wheelAdapter);
            wheelViewCache.put(0, wheelItemLayout);
            // Old children are removed first so only the new wheel remains in the container.
            wheelContainer.removeAllViews();
            wheelContainer.addView(wheelItemLayout, fullLayoutParams);
        }
        // If selectedCreditor is not in the list, indexOf returns -1 and the wheel is placed on
        // the first entry. selectedCreditor itself is left unchanged here.
        selectedIndex = creditorList.indexOf(selectedCreditor);
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        creditorWheel.setCurrentItem(selectedIndex, false);
        return wheelItemLayout;
    }

    public final void setSelectCreditorActive(boolean active) {
        selectCreditorLayout.setSelected(active);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 comes back from the add and edit creditor screens and simply reloads
            // the creditors.
            if (requestCode == 1) {
                loadCreditors();
            } else if (requestCode == 2) {
                // Request code 2 comes back from the search screen. A missing id extra becomes 0,
                // and the lookup of that id decides whether anything changes.
                long selectId = data.getLongExtra("common_data_return_id", 0);
                CorporationVo searchSelectVo = ServiceRegistry.getDefault().getCorporationService().findById(selectId);
                // A creditor already present in the list is selected by its list element, matched
                // by id. An unknown one is appended and selected, so the wheel can show it after
                // the rebuild.
                if (searchSelectVo != null && !searchSelectVo.equals(selectedCreditor)) {
                    selectCreditorText.setText(searchSelectVo.getName());
                    if (!CollectionUtilsKt.isEmptyCollection(creditorList)) {
                        int index = -1;
                        for (int i = 0; i < creditorList.size(); i++) {
                            if (creditorList.get(i).getId() == searchSelectVo.getId()) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            selectedCreditor = creditorList.get(index);
                        } else {
                            selectedCreditor = searchSelectVo;
                            creditorList.add(searchSelectVo);
                        }
                    } else {
                        selectedCreditor = searchSelectVo;
                        creditorList.add(searchSelectVo);
                    }
                    rebuildCreditorWheel();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        // The menu press always goes to saveSelectedLoans after the base handling.
        super.onCustomMenuClick(params);
        saveSelectedLoans();
    }

    public final void saveSelectedLoans() {
        // Checks run in order: no ticked loans, then no real creditor (null or the id 0
        // placeholder), then the migration.
        Long[] loanIds = selectedLoanIds.values().toArray(new Long[0]);
        if (loanIds.length == 0) {
            new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.lend_common_res_id_23))
                .setContent(getString(R.string.lend_common_res_id_48))
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
                .show();
        } else if (selectedCreditor == null || selectedCreditor.getId() == 0) {
            new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.lend_common_res_id_23))
                .setContent(getString(R.string.LoanMigrateInDetailForNewActivity_res_id_9))
                .setPositiveButton(getString(R.string.lend_common_res_id_9), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The add-creditor screen opens with the account name prefilled. The type
                        // passed is 15 when loanType is 2 and 12 otherwise.
                        startAddCreditorActivity(accountName, loanType == 2 ? 15 : 12);
                    }
                })
                .setNegativeButton(getString(R.string.LoanMigrateInDetailForNewActivity_res_id_11), null)
                .show();
        } else {
            // Called directly here, not in a task. The toast and finish follow it with no result
            // checked.
            BookServiceHolder.getDefault().getLoanService().migrateLoansIn(loanIds, accountName, selectedCreditor.getId(), loanType);
            ToastUtils.show(getString(R.string.LoanMigrateInDetailForNewActivity_res_id_12));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.select_creditor_rl) {
            // Tapping the creditor row builds or syncs the wheel, marks the row selected and
            // slides the panel in. The OK button undoes the last two.
            showCreditorWheel();
            setSelectCreditorActive(true);
            showPanel();
        } else if (id == R.id.tab_edit_btn) {
            startEditCreditor();
        } else if (id == R.id.tab_add_btn) {
            startAddCreditor();
        } else if (id == R.id.tab_search_btn) {
            startCreditorSearch();
        } else if (id == R.id.tab_ok_btn) {
            hidePanel();
            setSelectCreditorActive(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogHelper.logDebug(TAG, "ItemClicked");
        // Position 0 is the list header
        StoredItem item = loanList.get(position - 1);
        if (item != null) {
            long itemId = item.getId();
            // A second tap on the same loan unticks it.
            if (selectedLoanIds.containsKey(itemId)) {
                selectedLoanIds.remove(itemId);
            } else {
                selectedLoanIds.put(itemId, itemId);
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    public final void startCreditorSearch() {
        Intent intent = new Intent(activity, CommonDataSearchActivityV12.class);
        // Opens the search with result code 2, passing the data type 6 and the current loanType.
        intent.putExtra("common_data_type", 6);
        intent.putExtra("borrowing_member_type", loanType);
        startActivityForResult(intent, 2);
    }

    public final void startAddCreditor() {
        // accountName is null, so startAddCreditorActivity adds no default-account extras and the
        // 15 is not used.
        startAddCreditorActivity(null, 15);
    }

    // The accountName parameter hides the field of the same name. Result code 1 makes the return
    // trigger a creditor reload.
    public final void startAddCreditorActivity(String accountName, int creditorType) {
        Intent intent = new Intent(activity, AddOrEditCreditorActivityV12.class);
        intent.putExtra("keyMode", 1);
        intent.putExtra("keyFromCreditorWheel", true);
        // The default account name and its type are sent only together, and only when a name is
        // given.
        if (!TextUtils.isEmpty(accountName)) {
            intent.putExtra("keyDefaultAccountName", accountName);
            intent.putExtra("keyLoanTypeOfDefaultAccountName", creditorType);
        }
        startActivityForResult(intent, 1);
    }

    public final void startEditCreditor() {
        Intent intent = new Intent(activity, LoanCenterActivityV12.class);
        intent.putExtra("targetFor", 5);
        intent.putExtra("selectCreditor", true);
        intent.putExtra("keyFromCreditorWheel", true);
        // Uses result code 1 so that returning from the loan center reloads the creditors.
        startActivityForResult(intent, 1);
    }

    public final CorporationVo buildDefaultCreditor() {
        CorporationVo creditor = new CorporationVo();
        // Id 0 marks this placeholder, and saveSelectedLoans refuses to migrate to it.
        creditor.setId(0L);
        creditor.setName(DEFAULT_CREDITOR_NAME);
        return creditor;
    }
}
