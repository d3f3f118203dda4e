/*
 * Concrete product detail screen, keyed by the product id read from the "product_id" extra.
 * createIntent, onIntentReceived and onRouterData all write that extra and its "product_name"
 * partner, and initPresenter reads it to build the presenter and log the view. The adapter gets
 * the id when it is created and the detail on each showProduct.
 */
package com.beltezo.finance.biz.product.detail;

import android.content.Context;
import android.content.Intent;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.product.detail.widget.PullZoomRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BehaviourLogger;
import unnamed.LogHelper;
import unnamed.P2pProductDetail;

public class P2PProductDetailActivity extends BaseP2PProductDetailActivity {
    public String productId;

    public String productName;

    public static Intent createIntent(Context context, String productId, String productName) {
        Intent intent = new Intent(context, P2PProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_name", productName);
        // NEW_TASK lets callers that are not activities start this screen with the returned
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void initPresenter() {
        // Reads only the "product_id" extra and overwrites whatever the router injector placed in
        // productId from the "productId" key.
        productId = getIntent().getStringExtra("product_id");
        presenter = new P2PProductDetailPresenter<>(this, new P2pProductDetail(productId));
        BehaviourLogger.logViewWithValue("finance_production", getString(R.string.StableProductDetailActivity_res_id_0), productId);
        LogHelper.logInternalFull("投资", "finance", "P2PProductDetailActivity", "旧版投资页面：产品详情页-productId:" + productId, null, null, true);
    }

    @Override
    public void setupRecyclerAdapter(PullZoomRecyclerView recyclerView) {
        adapter = new P2PProductDetailAdapter(this, recyclerView, productId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void showProduct(P2pProductDetail detail) {
        super.showProduct(detail);
        // The base class updates the title and the buy button first, then the adapter renders the
        // same detail.
        adapter.setDetail(detail);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BehaviourLogger.logViewWithValue("finance_production", getString(R.string.StableProductDetailActivity_res_id_1), productId);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        // Maps camelCase keys onto the snake_case keys that initPresenter and createIntent use.
        if (intent.hasExtra("productId")) {
            intent.putExtra("product_id", intent.getStringExtra("productId"));
        }

        if (intent.hasExtra("productName")) {
            intent.putExtra("product_name", intent.getStringExtra("productName"));
        }
    }

    @Override
    public void onRouterData(String routerResult) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(routerResult);
            // getString throws when a key is absent. A missing productId therefore sets nothing,
            // while a missing productName leaves product_id already written.
            intent.putExtra("product_id", jsonObject.getString("productId"));
            intent.putExtra("product_name", jsonObject.getString("productName"));
        }catch (JSONException e) {
            LogHelper.logCaught("投资", "finance", "P2PProductDetailActivity", e);
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "P2PProductDetailActivity", e);
        }
    }

}
