/*
 * Shows a numeric keypad as a dialog fragment anchored to the bottom of the screen and forwards
 * each key tap to a TextCallback as a string. Digit and point keys send their on-screen label, the
 * delete key sends "del", and the hide and shadow keys close the keypad. The showing flag is set
 * by showKeypad and cleared by hideKeypad and onDismiss. onDismiss reports onFinished to the
 * listener. onCreateView inflates the keypad layout and onViewCreated then wires every key to
 * onClick through bindKeys.
 */
package com.beltezo.finance.biz.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.TextCallback;

/**
 * 安全键盘
 */
public class SecurityKeypadView extends DialogFragment implements View.OnClickListener {
    /**
     * Tracks only the calls made through showKeypad, hideKeypad and onDismiss, not the fragment's
     * real state, so a show or dismiss made any other way leaves it stale.
     */
    public boolean showing;

    private static final String TAG = "SecurityKeypadView";

    /**
     * Converts a fixed 211 through ContextDimensionsKt.dimensionToPx, so the height does not
     * depend on the layout.
     */
    public int getDialogHeight(Context context) {
        return ContextDimensionsKt.dimensionToPx(context, 211.0f);
    }

    /**
     * Either path ends in onFinished. While showing, dismiss leads to onDismiss, which notifies
     * the listener. When not showing, the listener is told directly, so a caller always gets a
     * finish signal.
     */
    public void hideKeypad() {
        TextCallback strictListener = this.strictListener;
        if (isShowing()) {
            dismiss();
            showing = false;
        } else if (strictListener != null) {
            strictListener.onFinished();
        }
    }

    public final void bindKeys(View view) {
        View shadowView = view.findViewById(com.beltezo.finance.R.id.shadow_security_keypad);
        shadowView.setOnClickListener(this);

        // The ids are ordered zero to nine, so numbersViews[i] ends up holding the key for digit
        // i.
        int[] numberIdArr = {com.beltezo.finance.R.id.zero_security_keypad, com.beltezo.finance.R.id.one_security_keypad, com.beltezo.finance.R.id.two_security_keypad, com.beltezo.finance.R.id.three_security_keypad, com.beltezo.finance.R.id.four_security_keypad,
                com.beltezo.finance.R.id.five_security_keypad, com.beltezo.finance.R.id.six_security_keypad, com.beltezo.finance.R.id.seven_security_keypad, com.beltezo.finance.R.id.eight_security_keypad, com.beltezo.finance.R.id.nine_security_keypad};
        TextView[] numbersViews = new TextView[10];

        // Each id must exist in the inflated layout, otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int i = 0; i < numberIdArr.length; i++) {
            numbersViews[i] = view.findViewById(numberIdArr[i]);
            numbersViews[i].setOnClickListener(this);
        }

        View pointKeyView = view.findViewById(com.beltezo.finance.R.id.point_security_keypad);
        pointKeyView.setOnClickListener(this);

        View deKeyView = view.findViewById(com.beltezo.finance.R.id.del_security_keypad);
        deKeyView.setOnClickListener(this);

        View hideKeyView = view.findViewById(com.beltezo.finance.R.id.hide_security_keypad);
        hideKeyView.setOnClickListener(this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Receives onText for every tap and onFinished when the keypad closes. While it is null, taps
     * are ignored.
     */
    public TextCallback strictListener;

    public void setKeypadListener(TextCallback listener) {
        strictListener = listener;
    }

    /**
     * show only schedules the fragment transaction, so showing becomes true before the dialog is
     * actually on screen.
     */
    public void showKeypad(@NonNull FragmentManager manager) {
        show(manager, TAG);
        showing = true;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the hide and shadow keys do nothing either, because this return comes
        // before hideKeypad.
        if (strictListener == null) {
            return;
        }
        String text = "";
        int viewId = view.getId();
        // The point key is grouped with the digits, so it also sends its own TextView label,
        // whatever the layout displays.
        boolean isNumberKey = viewId == com.beltezo.finance.R.id.one_security_keypad || viewId == com.beltezo.finance.R.id.two_security_keypad || viewId == com.beltezo.finance.R.id.three_security_keypad
                || viewId == com.beltezo.finance.R.id.four_security_keypad || viewId == com.beltezo.finance.R.id.five_security_keypad ||viewId == com.beltezo.finance.R.id.six_security_keypad
                || viewId == com.beltezo.finance.R.id.seven_security_keypad || viewId == com.beltezo.finance.R.id.eight_security_keypad || viewId == com.beltezo.finance.R.id.nine_security_keypad
                || viewId == com.beltezo.finance.R.id.zero_security_keypad || viewId == com.beltezo.finance.R.id.point_security_keypad;
        if (isNumberKey){
            TextView textView = (TextView) view;
            text = textView.getText().toString();
        } else if (viewId == com.beltezo.finance.R.id.del_security_keypad) {
            // The fixed string "del" marks a delete request, which the listener must tell apart
            // from typed characters.
            text = "del";
        }else if (viewId == com.beltezo.finance.R.id.hide_security_keypad || viewId == com.beltezo.finance.R.id.shadow_security_keypad) {
            // text stays empty here, so after closing, the listener still gets onText with "".
            hideKeypad();
        }
        // Every handled tap reaches onText exactly once. For example, a tap on the seven key sends
        // that key's label, and the hide key sends "".
        strictListener.onText(text);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog itself with an AppCompat dialog theme, using the same layout that
        // onCreateView inflates.
        Dialog dialog = new Dialog(getContext(), R.style.Base_Theme_AppCompat_Dialog);
        // Any failure while styling the window is logged, and the partly configured dialog is
        // still returned.
        try {
            dialog.setContentView(com.beltezo.finance.R.layout.security_keypad_layout);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setWindowAnimations(com.beltezo.finance.R.style.PopupWindowAnim);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Bottom gravity with full width makes the keypad sit across the bottom edge like a
            // system keyboard.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            layoutParams.dimAmount = 0;
        }catch (Exception e){
            LogHelper.logCaught("投资", "finance", "SecurityKeypadView", e);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.beltezo.finance.R.layout.security_keypad_layout, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for any dismissal, including a touch outside, which setCanceledOnTouchOutside
        // allows. The listener hears onFinished and the flag is reset.
        super.onDismiss(dialog);
        TextCallback strictListener = this.strictListener;
        if (strictListener != null) {
            strictListener.onFinished();
        }
        showing = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the view exists, because bindKeys looks up every key by id on
        // it.
        bindKeys(view);
    }
}
