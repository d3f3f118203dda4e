/*
 * Shows the detail page for one web-money product: a header card of label and value pairs above a
 * RecyclerView list of detail items. WebMoneyDetailPresenter does the loading and calls back
 * through the WebMoneyDetailView methods. initData reads the product name, type and key from the
 * intent, sets the page title, and attaches the header view to an adapter built over the item list
 * of a fresh WebMoneyUiDetailVo. onCreate starts the presenter and asks it to load with type and
 * productKey as they stand at that moment. showDetail then fills the header card and replaces the
 * adapter's data.
 */
package com.beltezo.biz.investment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.investment.adapter.WebMoneyDetailAdapterV12;
import com.beltezo.biz.investment.model.BaseItemVo;
import com.beltezo.biz.investment.model.WebMoneyUiDetailVo;
import com.beltezo.biz.supertrans.v12.widget.SuperTransPageViewLayout;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.WebMoneyDetailPresenter;
import unnamed.WebMoneyDetailView;

/**
 * 金融理财-宝类账户款项详情
 */
public class WebMoneyDetailActivityV12 extends BaseToolBarActivity implements WebMoneyDetailView {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public View loadingView;
    public SuperTransPageViewLayout pageView;
    public WebMoneyDetailAdapterV12 adapter;
    public WebMoneyUiDetailVo detailVo;
    public View headerView;
    public TextView desEarningsLabel;

    /**
     * Stays -1 until initData reads extra_web_money_type, which also falls back to -1 when absent.
     * In showDetail, the value 3 adds a fourth-item pair to the header list.
     */
    public int type = -1;
    public String productKey;
    public String productName;

    public WebMoneyDetailPresenter presenter;
    public List<BaseItemVo> items;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(true);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.web_money_detail_rv);
        loadingView = findViewById(com.zenlanix.lib.base.R.id.loading_fl);
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.web_money_heard_layout_v12, null);
        pageView = headerView.findViewById(R.id.invest_page_view);
        desEarningsLabel = headerView.findViewById(R.id.des_label_tv);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(WebMoneyUiDetailVo webMoneyDetailVo) {
        if (webMoneyDetailVo != null) {
            ArrayList<Pair<String, String>> pairList = new ArrayList<>();
            Pair<String, String> cardPair;

            String headFirstLabel = webMoneyDetailVo.getHeaderAmountLabel();
            String headerFirstItem = webMoneyDetailVo.getHeaderAmountValue();
            cardPair = new Pair<>(headFirstLabel, headerFirstItem);
            pairList.add(cardPair);

            String headSecondLabel = webMoneyDetailVo.getFirstItemLabel();
            String headerSecondItem = webMoneyDetailVo.getFirstItem();
            cardPair = new Pair<>(headSecondLabel, headerSecondItem);
            pairList.add(cardPair);

            String headThirdLabel = webMoneyDetailVo.getSecondItemLabel();
            String headerThirdItem = webMoneyDetailVo.getSecondItem();
            cardPair = new Pair<>(headThirdLabel, headerThirdItem);
            pairList.add(cardPair);

            String headFourLabel = webMoneyDetailVo.getThirdItemLabel();
            String headFouriItem = webMoneyDetailVo.getThirdItem();
            cardPair = new Pair<>(headFourLabel, headFouriItem);
            pairList.add(cardPair);
            pageView.setHideTrendPage(true);
            pageView.setTopBoardInformationData(pairList);
            // For type 3, a pair is added when either the fourth label or its value is non-empty.
            // Its text is the label (empty if null) followed by the value, so label "A" and value
            // "1" give "A1".
            if (type == 3) {
                String fiveLabel = webMoneyDetailVo.getFourthItemLabel();
                String fiveItem = webMoneyDetailVo.getFourthItem();
                if(!TextUtils.isEmpty(fiveLabel) || !TextUtils.isEmpty(fiveItem)){
                    cardPair = new Pair<>(getString(R.string.trans_common_res_id_687), new StringBuilder(fiveLabel == null ? "" : fiveLabel).append(fiveItem).toString());
                    pairList.add(cardPair);
                }
            }
            desEarningsLabel.setText(webMoneyDetailVo.getDesEarningsText());

            // For the product named 随手宝, the adapter is switched to mode 3 and given that platform
            // name before it receives the new items.
            if ("随手宝".equals(productName)) {
                adapter.setMode(3);
                adapter.setPlatformName("随手宝");
            }
            adapter.setNewData(webMoneyDetailVo.getWebMoneyDetailItemVos());
        }
    }


    @Override
    public void showNoData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webmoney_detail_activity);
        presenter = new WebMoneyDetailPresenter(this);
        presenter.start();
        presenter.loadWebMoneyDetail(type, productKey);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            productName = intent.getStringExtra("extra_web_money_name");
            type = intent.getIntExtra("extra_web_money_type", -1);
            productKey = intent.getStringExtra("extra_web_money_product_key");
        }
        // The title is only replaced when the intent supplied a non-empty product name.
        if (!TextUtils.isEmpty(productName)) {
            setBackTitle2(productName);
        }
        detailVo = new WebMoneyUiDetailVo();
        // The same list object is passed to the adapter, so items and the adapter's initial data
        // are one instance.
        items = detailVo.getWebMoneyDetailItemVos();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WebMoneyDetailAdapterV12(type, items);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        bindRecyclerHeader(0, recyclerView, adapter);
    }
}
