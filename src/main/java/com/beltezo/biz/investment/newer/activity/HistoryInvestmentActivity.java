/*
 * Shows historical investment holdings in an expandable list and lets the user open a holding's
 * detail or delete it. HistoryInvestmentPresent drives it. onCreate sets the layout, then the
 * presenter's start calls onLoadComplete to look up the views, initViews to build the adapter, and
 * setupListeners. loadData then fills the list through onInvestmentLoaded. The editing flag and
 * the adapter's filter mode move together through enterEditMode and exitEditMode, and while
 * filtered a child click asks to delete instead of opening details. A record-change message
 * reloads the list without a loading dialog.
 */
package com.beltezo.biz.investment.newer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.WebMoneyDetailActivityV12;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.biz.investment.newer.presenter.HistoryInvestmentPresent;
import com.beltezo.biz.investment.newer.v12ui.InvestDetailActivityV12;
import com.beltezo.biz.investment.newer.vo.InvestDetailVo;
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.ArrayList;
import java.util.List;

import unnamed.FundItem;
import unnamed.InvestConfigHelper;
import unnamed.InvestmentCallback;
import unnamed.InvestmentHoldingAdapter;
import unnamed.InvestmentProductWrapper;
import unnamed.ProductTypeItem;
import unnamed.ProgressDialog2;
import unnamed.StockHoldingChildWrapper;
import unnamed.TextContentDialog;
import unnamed.TitledItem;
import unnamed.ToastParams;

/**
 * 历史投资列表的展示与管理入口。
 */
public class HistoryInvestmentActivity extends BaseToolBarActivity implements InvestmentCallback, ExpandableListView.OnChildClickListener {

    /**
     * Created in onCreate; every load and every delete goes through it.
     */
    public HistoryInvestmentPresent presenter;
    public ExpandableListView historyListView;
    public ListViewEmptyTips emptyTips;
    public InvestmentHoldingAdapter adapter;
    /**
     * True while the list is in edit (filter) mode; it decides which toolbar item is built and
     * what the back button does.
     */
    public boolean editing;
    /**
     * Stays null until showLoading runs on an activity that is not finishing, so hideLoading
     * must null-check it.
     */
    public ProgressDialog2 progressDialog = null;
    /**
     * Runs after onLoadComplete inside presenter.start, so historyListView and emptyTips are
     * already bound when the adapter is attached here.
     */
    @Override
    public void initViews() {
        setBackTitle2(getString(R.string.history_investment));
        emptyTips.setContentText("");
        adapter = new InvestmentHoldingAdapter(activity, true);
        historyListView.setAdapter(adapter);
    }

    @Override
    public void setupListeners() {
        historyListView.setOnChildClickListener(this);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void showLoading() {
        // Creates no dialog once the activity is finishing; progressDialog then keeps whatever it
        // held before.
        if (!isFinishing()) {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.trans_common_res_id_650));
        }
    }

    /**
     * Lists the one message key this activity handles in onReceive2.
     */
    @Override
    public String[] getSupportedKeys() {
        return new String[]{"invest.record.change"};
    }

    @Override
    public void onReceive2(String msgKey, Bundle extras) {
        // Reloads with the post-transaction rate and without a loading dialog, and only while the
        // investment feature is enabled; other keys are ignored.
        if ("invest.record.change".equals(msgKey) && InvestConfigHelper.isInvestFunctionEnabled()) {
            presenter.loadData(true, false);
        }
    }

    /**
     * Adds exactly one toolbar item: a save item while editing, an edit item otherwise.
     * onMenuItemSelect tells them apart by getGravity, where 1 enters edit mode and 2 leaves it.
     */
    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> items) {
        if (editing) {
            ToastParams item = new ToastParams(
                    this.getApplicationContext(),
                    0,
                    2,
                    0,
                    this.getString(com.zenlanix.lib.base.R.string.alert_dialog_save)
            );
            item.setIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
            items.add(item);
        } else {
            ToastParams item = new ToastParams(
                    this.getApplicationContext(),
                    0,
                    1,
                    1,
                    this.getString(com.zenlanix.lib.base.R.string.action_edit)
            );
            item.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12);
            items.add(item);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        boolean result;
        // Case 1 enters edit mode only once the adapter exists, but it still reports the item as
        // handled; any other value goes to the base class.
        switch (item.getGravity()) {
            case 1:
                if (adapter != null) {
                    enterEditMode();
                }
                result = true;
                break;
            case 2:
                exitEditMode();
                result = true;
                break;
            default:
                result = super.onMenuItemSelect(item);
                break;
        }
        return result;
    }

    /**
     * The presenter fills groups and childLists pairwise, so an empty childLists means there are
     * no groups and the empty tip shows. Each group is expanded after setData so all children are
     * visible without tapping headers; expanding before setData would find no groups.
     */
    @Override
    public void onInvestmentLoaded(ArrayList<ProductTypeItem> groups, List<List<InvestmentChildWrapper>> childLists) {
        if (childLists.isEmpty()) {
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            emptyTips.setVisibility(View.GONE);
        }
        adapter.setData(groups, childLists);
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            historyListView.expandGroup(i);
        }
    }

    /**
     * Binds the views. presenter.start calls this before initViews, which needs historyListView,
     * so it only works after setContentView.
     */
    @Override
    public void onLoadComplete() {
        historyListView = findViewById(R.id.history_investment_elv);
        emptyTips = findViewById(R.id.empty_view);
    }

    /**
     * setContentView must come before presenter.start, because start's onLoadComplete looks the
     * views up in this layout. The first load shows the loading dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_investment_activity);
        presenter = new HistoryInvestmentPresent(this, activity);
        presenter.start();
        presenter.loadData(true, true);
    }

    /**
     * In edit mode, back only leaves edit mode; otherwise the activity finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            exitEditMode();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * While the adapter is filtered (edit mode), a tap asks to delete the holding; otherwise it
     * opens the holding's detail. Always returns true, so the click counts as handled even when
     * the adapter is null.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (adapter != null) {
            InvestmentChildWrapper wrapper = adapter.getChild(groupPosition, childPosition);
            if (adapter.isFiltered()) {
                confirmDeleteHold(wrapper);
            } else {
                openDetail(wrapper);
            }
        }
        return true;
    }

    /**
     * Funds are deleted by their code and stocks by their title, the same keys buildGroups groups
     * them by. Wrappers of other types, or with a null item, bring up no dialog. The presenter
     * call runs only from the dialog's positive button.
     */
    public final void confirmDeleteHold(InvestmentChildWrapper wrapper) {
        if (wrapper instanceof InvestmentProductWrapper) {
            FundItem fundItem = ((InvestmentProductWrapper) wrapper).getProduct();
            if (fundItem != null) {
                final String holdKey = fundItem.getCode();
                showDeleteConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteFundHold(holdKey);
                    }
                });
            }
        } else if (wrapper instanceof StockHoldingChildWrapper) {
            TitledItem stock = ((StockHoldingChildWrapper) wrapper).getHolding();
            if (stock != null) {
                final String holdKey = stock.getTitle();

                showDeleteConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteStockHold(holdKey);
                    }
                });
            }
        }
    }

    public void showDeleteConfirmDialog(DialogInterface.OnClickListener listener) {
        TextContentDialog.TextContentDialogBuilder dialog = new TextContentDialog.TextContentDialogBuilder(activity);
        dialog.setTitle(getString(R.string.trans_common_res_id_2));
        dialog.setContent(getString(R.string.NewInvestmentCenterActivity_res_id_11));
        dialog.setPositiveButton(getString(R.string.NewInvestmentCenterActivity_res_id_12), listener);
        // The negative button has no listener, so cancelling just closes the dialog.
        dialog.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null);
        dialog.createDialog().show();
    }

    /**
     * Picks the screen from the product type. Types 1, 3 and 4 open the web-money detail with
     * name, type and product key. Type 5 is read as a stock holding and type 7 as a fund, and each
     * opens InvestDetailActivityV12 with investment type 2 or 1. Other types, a null wrapper, or
     * missing detail data open nothing.
     */
    public final void openDetail(InvestmentChildWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        int groupType = wrapper.getProductType();
        switch (groupType) {
            case 1:
            case 3:
            case 4:
                WebMoneyDetailVo detailVo = wrapper.getDetailVo();
                if (detailVo != null) {
                    Intent intent = new Intent(activity, WebMoneyDetailActivityV12.class);
                    intent.putExtra("extra_web_money_name", detailVo.productName);
                    intent.putExtra("extra_web_money_type", detailVo.type);
                    intent.putExtra("extra_web_money_product_key", wrapper.getProductKey());
                    startActivity(intent);
                }
                break;
            case 5:
                StockHoldingChildWrapper stockWrapper = (StockHoldingChildWrapper) wrapper;
                TitledItem holdingVo = stockWrapper.getHolding();
                if (holdingVo != null) {
                    InvestDetailVo detailVo1 = new InvestDetailVo();
                    detailVo1.setInvestmentType(2);
                    detailVo1.setCode(holdingVo.getCode());
                    detailVo1.setName(holdingVo.getTitle());
                    // groupType is the 3 (fund list) or 4 (stock list) value set by the
                    // presenter's buildGroups, separate from the product type switched on above.
                    detailVo1.setGroupType(wrapper.getGroupType());
                    InvestDetailActivityV12.Companion.start(HistoryInvestmentActivity.this, detailVo1);
                }
                break;
            case 7:
                InvestmentProductWrapper wrapper1 = (InvestmentProductWrapper) wrapper;
                FundItem fundItem = wrapper1.getProduct();
                if (fundItem != null) {
                    InvestDetailVo detailVo1 = new InvestDetailVo();
                    detailVo1.setCode(fundItem.getCode());
                    detailVo1.setName(fundItem.getName());
                    detailVo1.setInvestmentType(1);
                    detailVo1.setGroupType(wrapper.getGroupType());
                    InvestDetailActivityV12.Companion.start(HistoryInvestmentActivity.this, detailVo1);
                }
                break;
            default:
                break;
        }
    }
    /**
     * invalidateOptionsMenu lets the toolbar be rebuilt from the new editing value, so the edit
     * item turns into a save item; the adapter's filter mode is what onChildClick checks.
     */
    public void enterEditMode() {
        editing = true;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.enterFilterMode();
        }
    }

    /**
     * Mirror of enterEditMode, called from the save item and from back while editing.
     */
    public void exitEditMode() {
        editing = false;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.exitFilterMode();
        }
    }

}
