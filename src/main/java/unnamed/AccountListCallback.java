/*
 * Adapts the operation callback for an account list screen. onResult passes the bind type and
 * account type to AccountListActivity.invokeApplyBindState with the held activity. onCancel,
 * onError and onStart pass this callback to OperationCallbacks.onStart, onStop and onDestroy
 * respectively.
 */
package unnamed;

import com.beltezo.account.biz.personalcenter.activity.AccountListActivity;

/**
 * {@link AccountListActivity} 专用回调.
 */
public final class AccountListCallback implements OperationCallback2 {
    public final AccountListActivity activity;

    public AccountListCallback(AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String bindType, String accountType) {
        AccountListActivity.invokeApplyBindState(activity, bindType, accountType);
    }

    @Override
    public void onCancel() {
        OperationCallbacks.onStart(this);
    }

    @Override
    public void onError() {
        OperationCallbacks.onStop(this);
    }

    @Override
    public void onStart() {
        OperationCallbacks.onDestroy(this);
    }
}
