/*
 * Shows a text dialog with a title, a message and up to two buttons, built from fragment arguments
 * that the nested Builder2 writes. Builder2 collects the texts, and createArguments stores them
 * under "title", "message", "positive_button" and "negative_button". createDialog reads those same
 * keys back into fields and builds a TextContentDialog. A click finds listeners through
 * getListeners (target fragment first, then activity), passes them the request code and dismisses
 * the dialog.
 */
package com.beltezo.widget.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.beltezo.widget.dialog.core.BaseDialogFragment;

import java.util.List;

import unnamed.BaseAlertDialogBuilder;
import unnamed.BaseApplication;
import unnamed.CountListener;
import unnamed.DialogBuilder;
import unnamed.NegativeButtonDialogListener;
import unnamed.TextContentDialog;

/**
 * 提供标题、信息及确定/取消按钮的对话框,
 * 通过接口的回调的方式传递指令
 *
 */
public class SimpleDialog extends BaseDialogFragment {

    /**
     * 窗口标题
     */
    public CharSequence title;
    /**
     * 窗口信息
     */
    public CharSequence message;
    /**
     * 确定按钮文字
     */
    public CharSequence positiveText;
    /**
     * 取消按钮文字
     */
    public CharSequence negativeText;

    /**
     * 快速创建SimpleDialog
     */
    public static Builder2 builder(Context context, FragmentManager fm) {
        // The builder is given SimpleDialog.class as the fragment type to create, and the texts it
        // collects become that fragment's arguments.
        return new Builder2(context, fm, SimpleDialog.class);
    }

    /**
     * self returns this, so chained setters inherited from DialogBuilder keep the Builder2 type.
     */
    public static class Builder2 extends DialogBuilder<Builder2> {

        public CharSequence title, message, positiveText, negativeText;

        public Builder2(Context context, FragmentManager fm, Class<? extends BaseDialogFragment> cls) {
            super(context, fm, cls);
        }

        @Override
        public Builder2 self() {
            return this;
        }

        @Override
        public Bundle createArguments() {
            // These keys must match the ones createDialog reads; a text that was never set is
            // stored as null.
            Bundle args = new Bundle();
            args.putCharSequence("message", message);
            args.putCharSequence("title", title);
            args.putCharSequence("positive_button", positiveText);
            args.putCharSequence("negative_button", negativeText);
            return args;
        }

        public Builder2 setMessageRes(int resId) {
            // The resource setters resolve text through BaseApplication.context, not through the
            // context given to the builder.
            message = BaseApplication.context.getText(resId);
            return this;
        }

        public Builder2 setNegativeRes(int resId) {
            negativeText = BaseApplication.context.getText(resId);
            return this;
        }

        public Builder2 setPositiveRes(int resId) {
            positiveText = BaseApplication.context.getText(resId);
            return this;
        }

        public Builder2 setTitleRes(int resId) {
            title = BaseApplication.context.getText(resId);
            return this;
        }
    }

    /**
     * The positive and negative helpers return the same requestCode; the button is told apart only
     * by which listener interface receives the call.
     */
    public static int getPositiveRequestCode(SimpleDialog simpleDialog) {
        return simpleDialog.requestCode;
    }

    public static int getNegativeRequestCode(SimpleDialog simpleDialog) {
        return simpleDialog.requestCode;
    }

    /**
     * 子类重写本方法来创建不同样式的Dialog
     *
     * @return 一个Dialog对象
     */
    @Override
    public Dialog createDialog() {
        Bundle args = getArguments();
        // The arguments must be present, and title and message must be non-null, because
        // createDialog calls toString on both without a check.
        title = args.getCharSequence("title");
        message = args.getCharSequence("message");
        positiveText = args.getCharSequence("positive_button");
        negativeText = args.getCharSequence("negative_button");

        BaseAlertDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(getActivity()).setTitle(title.toString()).setContent(message.toString());
        // A button is added only when its text is non-empty, so a null or "" text leaves that
        // button out.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Positive clicks notify the CountListener implementers and negative clicks
                    // notify the NegativeButtonDialogListener implementers. Both pass the same requestCode and
                    // then dismiss the dialog.
                    for (CountListener listener : getPositiveListeners()) {
                        listener.onCountChanged(getPositiveRequestCode(SimpleDialog.this));
                    }
                    dismiss();
                }
            });
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (NegativeButtonDialogListener listener : getNegativeListeners()) {
                        listener.onIndexChanged(getNegativeRequestCode(SimpleDialog.this));
                    }
                    dismiss();
                }
            });
        }

        return builder.createDialog();
    }

    /**
     * Listeners are found by interface type: CountListener implementers hear the positive button,
     * and NegativeButtonDialogListener implementers hear the negative one.
     */
    public List<CountListener> getPositiveListeners() {
        return getListeners(CountListener.class);
    }

    public List<NegativeButtonDialogListener> getNegativeListeners() {
        return getListeners(NegativeButtonDialogListener.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The base class registers this fragment as the show listener; nothing happens on show here.
     */
    @Override
    public void onShow(DialogInterface dialog) {

    }
}
