/*
 * Feeds a view pager one page per bank login entry. For each position it builds a new
 * BankLoginFragment whose arguments carry that entry's account and password prompts, whether a
 * password is needed and its login type, and it uses the entry's name as the page title.
 */
package com.beltezo.loan.biz.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltezo.loan.biz.fragment.BankLoginFragment;
import com.beltezo.loan.biz.model.BankLogin;

import java.util.List;

public class BankLoginAdapter extends FragmentStatePagerAdapter {
    public List<BankLogin> bankLogins;

    public BankLoginAdapter(FragmentManager fm, List<BankLogin> bankLogins) {
        super(fm);
        this.bankLogins = bankLogins;
    }

    @Override
    public int getCount() {
        return bankLogins.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call rather than reused, and its arguments are read
        // from the shared list by position, so position must stay below getCount.
        Fragment fg = new BankLoginFragment();
        Bundle args = new Bundle();
        args.putString("account_msg", bankLogins.get(position).accountMsg);
        args.putString("password_msg", bankLogins.get(position).passwordMsg);
        args.putBoolean("need_password", bankLogins.get(position).isNeedPasswd);
        args.putString("login_type",bankLogins.get(position).loginType);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bankLogins.get(position).name;
    }
}
