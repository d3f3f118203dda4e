/*
 * Base fragment that keeps the host activity and root view, and folds lifecycle, hidden and
 * user-visible-hint changes into one visibleState flag, calling onVisibilityChanged only when that
 * flag actually flips. Back presses are claimed only while userVisible is set. It reports destroy,
 * resume and pause to BitmapCache2 with the codes 0, 1 and 2.
 */
package com.beltezo.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.biz.theme.BaseSkinFragment;

import unnamed.BackPressHandler;
import unnamed.BackPressHelper;
import unnamed.BaseApplication;
import unnamed.BitmapCache2;
import unnamed.WeakHandlerCallback;
import unnamed.WeakHandler;

public abstract class BaseFragment extends BaseSkinFragment implements WeakHandlerCallback, BackPressHandler {

    /**
     * Set only through setUserVisible, not by setUserVisibleHint; while false, onBackPressed never
     * claims the press.
     */
    public boolean userVisible;
    /**
     * Last value passed to onVisibilityChanged; each path compares against it first, so repeated
     * states are dropped.
     */
    public boolean visibleState = false;

    public FragmentActivity hostActivity;
    /** The host activity under the name the subclasses read. */
    public FragmentActivity mContext;
    public WeakHandler themeHelper = new WeakHandler(this);
    /** The same handler, under the name the Java screens use (as BaseActivity). */
    public final WeakHandler handler = themeHelper;

    public View rootView;

    @Override
    @Nullable
    public Context getContext() {
        // Outside attachment the fragment has no context, so the application context is returned
        // instead of null.
        if (super.getContext() == null) {
            return BaseApplication.application;
        }
        return super.getContext();
    }

    public boolean isLazy() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public View findView(int id) {
        // rootView is null until onViewCreated, so calling either finder earlier throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    public <T extends View> T findViewTyped(int id) {
        // The generic return type lets callers skip a cast; a wrong T fails with
        // ClassCastException at the call site.
        return rootView.findViewById(id);
    }

    public boolean isBackIntercepted() {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public final boolean onBackPressed() {
        // isBackIntercepted is checked first and short-circuits the helper; nothing is claimed
        // when userVisible is false.
        return userVisible && (isBackIntercepted() || BackPressHelper.interceptFragmentBack(this));
    }

    public void startActivityOf(Class<?> cls) {
        Intent intent = new Intent(hostActivity, cls);
        intent.setAction(cls.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because the fragment is attached before onCreate.
        mContext = hostActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitmapCache2.recordFragmentState(this, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes use the full check: not hidden, added and shown, resumed, and the visible
        // hint set.
        boolean newVisibleState = !hidden && isVisible() && isResumed() && getUserVisibleHint();
        if (visibleState != newVisibleState) {
            visibleState = newVisibleState;
            onVisibilityChanged(visibleState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BitmapCache2.recordFragmentState(this, 2);
        // Pausing always ends visibility, notifying false only if the fragment was visible.
        if (visibleState) {
            visibleState = false;
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BitmapCache2.recordFragmentState(this, 1);
        // Resume recomputes from the hint and isVisible only.
        boolean newVisibleState = getUserVisibleHint() && isVisible();
        if (visibleState != newVisibleState) {
            visibleState = newVisibleState;
            onVisibilityChanged(visibleState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = getView();
    }

    @Override
    @Deprecated
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean newVisibleState = isVisibleToUser && isVisible() && isResumed();
        if (visibleState != newVisibleState) {
            visibleState = newVisibleState;
            onVisibilityChanged(visibleState);
        }
    }

    public String getPageGroup() {
        return null;
    }
}
