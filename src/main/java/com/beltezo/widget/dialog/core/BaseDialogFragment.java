/*
 * A DialogFragment base that lets a dialog report back to whichever caller implements a callback
 * interface: the target fragment, the hosting activity, or both. The request code is fixed in
 * onActivityCreated and passed with every cancel callback. Subclasses build the dialog in
 * createDialog. onCreateDialog then applies the outside-touch flag from the arguments and
 * registers the fragment as the dialog's show listener.
 */
package com.beltezo.widget.dialog.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * 为Dialog创建而生的父类, 依附于Fragment之上, 赋予DialogFragment拥有回调监听的能力
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * 请求码, 用于识别回调
     */
    public int requestCode;

    /**
     * 搜索实现{@link IDialogCancelListener}接口的对象
     *
     * @return 实现{@link IDialogCancelListener}接口的对象集合
     */
    public List<IDialogCancelListener> getRequestListeners() {
        return getListeners(IDialogCancelListener.class);
    }

    /**
     * 搜索实现自定义回调接口的对象集合
     * <p>
     * ps.目标Fragment排在Activity之前, 两者都实现回调接口时返回的集合中两者都会存在
     *
     * @param listenerClass 回调接口class
     * @param <T>           回调接口类型
     * @return 实现自定义回调的对象集合
     */
    public <T> List<T> getListeners(Class<T> listenerClass) {
        // The target fragment is checked before the activity, so when both implement the interface
        // the fragment comes first in the list, which has at most two entries.
        Fragment callbackFragment = getTargetFragment();
        List<T> listeners = new ArrayList<>(2);
        if (callbackFragment != null) {
            if (listenerClass.isAssignableFrom(callbackFragment.getClass())) {
                listeners.add((T) callbackFragment);
            }
        }
        if (getActivity() != null) {
            if (listenerClass.isAssignableFrom(getActivity().getClass())) {
                listeners.add((T) getActivity());
            }
        }
        // The returned list is read-only, so callers cannot add or remove listeners through it.
        return Collections.unmodifiableList(listeners);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The target fragment's request code wins. Without a target, the "request_code" argument
        // is used, defaulting to 0. With neither a target nor arguments, requestCode keeps its
        // current value.
        if (getTargetFragment() != null) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle args = getArguments();
            if (args != null) {
                requestCode = args.getInt("request_code", 0);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Each listener found gets the same requestCode, so one listener can tell apart several
        // dialogs it opened.
        for (IDialogCancelListener listener : getRequestListeners()) {
            listener.onCancel(requestCode);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog();
        // If createDialog returns null, the default dialog is used, and it gets neither the
        // outside-touch flag nor the show listener.
        if (dialog == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Bundle args = getArguments();
        if (args != null) {
            // A missing "cancelable_oto" key reads as false, so touching outside does not cancel.
            dialog.setCanceledOnTouchOutside(args.getBoolean("cancelable_oto"));
        }
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss message is cleared, so tearing down the view does
        // not send it and dismiss the kept dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * 生产一个Dialog
     */
    public abstract Dialog createDialog();
}
