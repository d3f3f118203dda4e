/*
 * A headless Fragment added to a FragmentActivity that runs the routed function on creation and
 * then mirrors the host's lifecycle into the ActivityCycleDelegate shared through its
 * FunctionContext. Callbacks reach that delegate through FunctionContext.getLifeDelegate and
 * register there for later events. If no function ran in onCreate, the Fragment removes itself and
 * forwards nothing from then on.
 */
package com.beltezo.vendor.router.functioncallback;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 处理回调的Fragment
 *
 */
public class FunctionCallbackHandleFragment extends Fragment {

    /**
     * Set once in onCreate. True means no callback ran, which turns off all lifecycle forwarding
     * for this instance.
     */
    private boolean mNeedUnregister;

    /**
     * Activity生命周期代理类，负责扩散生命周期方法
     */
    private ActivityCycleDelegate mLifeDelegate;

    /**
     * Activity上下文
     */
    private FunctionContext mFunctionContext;

    public FunctionCallbackHandleFragment() {
        mLifeDelegate = new ActivityCycleDelegate();
        mFunctionContext = new FunctionContext(mLifeDelegate);
    }

    private boolean isLegal() {
        return !mNeedUnregister;
    }

    /**
     * 解除Fragment
     */
    private void unregisterFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The Activity must be set before executing so that callbacks can read it from the
        // context.
        mFunctionContext.setActivity(activity);

        // 执行当前方法
        mNeedUnregister = !FunctionCallbackHelper.executeFunctionCallback(mFunctionContext, activity);

        if (isLegal()) {
            // Callbacks that registered on the delegate during the execution just above receive
            // onActivityCreated here.
            mLifeDelegate.onActivityCreated(activity, savedInstanceState);
        } else if (mNeedUnregister) {
            unregisterFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isLegal()) {
            mLifeDelegate.onActivityDestroyed(getActivity());
        }
    }

    public void onNewIntent(Intent intent) {
        // Runs the function for the new Intent but leaves mNeedUnregister as onCreate set it, so
        // forwarding depends only on the first result.
        FunctionCallbackHelper.executeFunctionCallback(mFunctionContext, intent);

        if (isLegal()) {
            mLifeDelegate.onActivityNewIntent(getActivity(), intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLegal()) {
            mLifeDelegate.onActivityPaused(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLegal()) {
            mLifeDelegate.onActivityResumed(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLegal()) {
            mLifeDelegate.onActivityStarted(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isLegal()) {
            mLifeDelegate.onActivityStopped(getActivity());
        }
    }

}
