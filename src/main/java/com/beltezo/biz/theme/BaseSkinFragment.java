/*
 * A Fragment base that registers with ThemeManager for skin toggles from onCreate until onDestroy
 * and reskins its root view when notified. Whether it reskins depends on the host: a toggle is
 * applied only when the host is a BaseActivity whose state helper reports skin support. For hosts
 * that report no support, the root view is marked unsupported in onViewCreated and again in
 * onActivityCreated.
 */
package com.beltezo.biz.theme;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltezo.base.ui.BaseActivity;

import unnamed.OnToggleListener;
import unnamed.ThemeManager;

/**
 * base skin fragment, 用来实现Fragment换肤
 * <p>
 * 使用注意事项：
 * 1.子类fragment在重写方法时，方法中必须先调用super
 * 2.非fragment根layout不用设置setIsSupportChangeSkin
 *
 * @see OnToggleListener
 */
public class BaseSkinFragment extends Fragment implements OnToggleListener {

    @Override
    public void onToggled(boolean toDefaultSkin) {
        // Detached fragments and hosts that are not BaseActivity are ignored.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.getStateHelper().isSupportChangeSkin()) {
                // getView() is passed as is. It is null before the view is created or after it is
                // destroyed.
                ThemeManager.getInstance().changeViewSkin(getView(), toDefaultSkin);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (!baseActivity.getStateHelper().isSupportChangeSkin()) {
                ThemeManager.getInstance().setViewSupportSkin(getView(), false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener lives from onCreate to onDestroy, which is longer than the view does. A
        // toggle that arrives between onDestroyView and onDestroy therefore gets a null view.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (!baseActivity.getStateHelper().isSupportChangeSkin()) {
                // Runs once the view exists, so the unsupported mark is in place before any toggle
                // reaches this fragment's view.
                ThemeManager.getInstance().setViewSupportSkin(getView(), false);
            }
        }
    }
}
