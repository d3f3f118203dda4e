package com.beltezo.account.biz.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.account.databinding.AccountListActivityBinding;
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.model.BindInfo;
import com.ixterio.worker.IOAsyncTask;

import org.json.JSONException;

import java.util.List;

import unnamed.AccountManager;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 绑定方式: the accounts bound to the user (phone, e-mail, third-party logins). The phone and e-mail rows open their
 * binding screens; a third-party row is unbound after a confirmation. A bind result comes back through
 * {@link #invokeApplyBindState} (AccountListCallback).
 */
public class AccountListActivity extends BaseToolBarActivity {

    public AccountListActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new AccountListActivityBinding();
        binding.root = new LinearLayout(this);
        binding.root.setOrientation(LinearLayout.VERTICAL);
        setContentView(binding.root);
        setCenterTitle2("绑定方式");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRows();
    }

    /** Stores a new third-party binding (from, nickname) in the bind list and shows it. */
    public static void invokeApplyBindState(AccountListActivity activity, String from, String nickname) {
        List<BindInfo> bindInfoList = AccountManager.getBindInfoList();
        bindInfoList.add(new BindInfo(from, nickname));
        saveBindInfoList(bindInfoList);
        activity.refreshRows();
    }

    /** Saved as AccountManager keeps it after a login (the bind list JSON). */
    public static void saveBindInfoList(List<BindInfo> bindInfoList) {
        try {
            AccountManager.setAvatarUrl(JsonUtils3.toJsonString(bindInfoList));
        } catch (JSONException e) {
            LogHelper.logException("账户", "account", "AccountListActivity", "saveBindInfoList", e);
        }
    }

    public final void refreshRows() {
        LinearLayout root = binding.root;
        root.removeAllViews();
        String phone = AccountManager.getUserPhone();
        addRow("手机号", TextUtils.isEmpty(phone) ? "未绑定" : phone, () -> startActivity(new Intent(this, EditPhoneBindingNewActivity.class)));
        String email = AccountManager.getNickName();
        addRow("邮箱", TextUtils.isEmpty(email) ? "未绑定" : email, () -> startActivity(new Intent(this, EditEmailBindingActivity.class)));
        for (BindInfo info : AccountManager.getBindInfoList()) {
            addRow(info.from, info.nickname, () -> confirmUnbind(info.from));
        }
    }

    public final void addRow(String title, String value, Runnable onClick) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView row = new TextView(this);
        row.setPadding(padding, padding, padding, padding);
        row.setText(title + "    " + value);
        row.setOnClickListener(v -> onClick.run());
        binding.root.addView(row);
    }

    /** The last way to log in (no phone, no e-mail, one third-party account) cannot be unbound. */
    public final void confirmUnbind(String from) {
        if (TextUtils.isEmpty(AccountManager.getUserPhone()) && TextUtils.isEmpty(AccountManager.getNickName())
                && AccountManager.getBindInfoList().size() <= 1) {
            ToastUtils.show(getString(R.string.AccountListActivity_cannot_unbind_text));
            return;
        }
        new TextContentDialog.Builder(this)
                .setContent(getString(R.string.AccountListActivity_sure_to_unbind_text))
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_confirm), (dialog, which) -> new UnbindTask(from).execute())
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .create().show();
    }

    public final class UnbindTask extends IOAsyncTask<Void, Void, String> {
        public final String from;

        public UnbindTask(String from) {
            this.from = from;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                ThirdPartLoginManager.getInstance().unbindThirdAccount(from);
                return null;
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "AccountListActivity", "unbind " + from, e);
                return TextUtils.isEmpty(e.getMessage()) ? getString(R.string.msg_server_response_error) : e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String error) {
            if (error != null) {
                ToastUtils.show(error);
                return;
            }
            List<BindInfo> bindInfoList = AccountManager.getBindInfoList();
            for (int i = bindInfoList.size() - 1; i >= 0; i--) {
                if (from.equals(bindInfoList.get(i).from)) {
                    bindInfoList.remove(i);
                }
            }
            saveBindInfoList(bindInfoList);
            refreshRows();
        }
    }
}
