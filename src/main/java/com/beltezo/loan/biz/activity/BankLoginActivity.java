package com.beltezo.loan.biz.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.adapter.BankLoginAdapter;
import com.beltezo.loan.biz.model.BankLogin;
import com.beltezo.loan.biz.model.bank.Bank;
import com.beltezo.widget.InterceptViewPager;

import java.util.List;

import unnamed.CollectionUtilsKt;
import unnamed.LogHelper;

/**
 * 银行登录页面
 */
public class BankLoginActivity extends BaseToolBarActivity implements TabLayout.OnTabSelectedListener {
    public List<BankLogin> loginList;
    public Bank bank;
    public BankLoginAdapter adapter;
    public String title;
    public TabLayout tabLayout;
    public InterceptViewPager viewPager;
    public OnLoginTypeListener loginTypeListener;
    public String currentUserName = "userName";

    public interface OnLoginTypeListener {
        void onLoginTypeChanged(String loginType);
    }

    public final void bindTabListener() {
        tabLayout.setOnTabSelectedListener(this);
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.bank_login_tab_tb);
        viewPager = findViewById(R.id.bank_login_vp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_login_activity);
        // Views and tabs are set up only after a bank loaded, so setupTabs never runs with a null
        // or empty loginList.
        if (loadBankFromIntent()) {
            initViews();
            setupTabs();
            // Bound after setupTabs so tab callbacks arrive only once the adapter and loginList
            // are in place.
            bindTabListener();
        } else {
            finish();
        }
        LogHelper.logInternalFull("贷款", "loan", "BankLoginActivity", "旧版贷款页面：银行登录页面", null, null, true);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        viewPager.setCurrentItem(position);
        // Positions past the end of loginList are ignored. currentUserName is updated to the
        // entry's loginType only when a listener is registered.
        if (loginList.size() - 1 >= position && loginTypeListener != null) {
            currentUserName = loginList.get(position).loginType;
            loginTypeListener.onLoginTypeChanged(loginList.get(position).loginType);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public final void setupTabs() {
        setBackTitle2(title);
        adapter = new BankLoginAdapter(getSupportFragmentManager(), loginList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With a single login type the tab strip is hidden and the pager shows that one page.
        if (loginList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public Bank getBank() {
        return bank;
    }

    /**
     * Returns true only when the intent carries a non-null "bank" parcelable whose login list is
     * non-empty; onCreate finishes the page on false. The title falls back to a fixed string only
     * when the bank name is null, and otherwise is built from the abbreviation.
     */
    public final boolean loadBankFromIntent() {
        bank = (Bank) getIntent().getExtras().getParcelable("bank");
        //会判空
        if (null != bank) {
            title = null == bank.getBankName() ? getString(R.string.loan_common_res_id_0) : bank.getBankAbbr() + getString(R.string.loan_common_res_id_1);
            loginList = bank.getLoginMsgVoList();
            if (CollectionUtilsKt.isNotEmptyCollection(loginList)) {
                return true;
            }
        }
        return false;
    }

    //暴露接口
    public void setLoginTypeListener(OnLoginTypeListener listener) {
        this.loginTypeListener = listener;
    }
}
